/*
 * MedicinesFragment plugs medicines into the shared list screen by supplying the hooks
 * AbstractListFragment calls: a loader that reads the sorted medicines from the database helper,
 * an adapter factory, the entity and edit-activity classes, and resources for the title and the
 * empty state.
 */
package com.meldaro.mrpillster.edit.medicine;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.AbstractListFragment;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.List;

import adapters.MedicinesAdapter;

public class MedicinesFragment
    extends AbstractListFragment<Medicine> {

  /**
   * Called by the base class to fetch the rows; the order of the list is the order the helper's
   * sorted query returns.
   */
  @Override
  public List<Medicine> doLoad() {
    return HelperFactory.getHelper().getSortedMedicines();
  }

  @Override
  public String getName() {
    return "Medicines";
  }

  @Override
  public int getEmptyImage() {
    return R.drawable.img_pills;
  }

  @Override
  public int getEmptyText() {
    return R.string.add;
  }

  @Override
  public int getTitleId() {
    return R.string.menu_medicines;
  }

  @Override
  public RecyclerView.Adapter getAdapter(List<Medicine> list) {
    return new MedicinesAdapter(getContext(), list);
  }

  @Override
  public Class getEditClazz() {
    return EditMedicineActivity.class;
  }

  @Override
  public Class<Medicine> getClazz() {
    return Medicine.class;
  }

  @Override
  public int getItemId() {
    return -1;
  }
}
