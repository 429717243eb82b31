/*
 * Supplies the medicine-unit details that the shared list fragment needs. It loads every
 * MedicineUnit row through the database helper and wraps the list in a MedicineUnitAdapter. It
 * also names the edit activity, the empty-state image and text, and the title that the base class
 * shows.
 */
package com.meldaro.mrpillster.edit.units.medicines;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.AbstractListFragment;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.MedicineUnit;

import java.util.List;

import adapters.MedicineUnitAdapter;

public class MedicineUnitsFragment extends AbstractListFragment<MedicineUnit> {
  @Override
  public List<MedicineUnit> doLoad() {
    return HelperFactory.getHelper().getAll(MedicineUnit.class);
  }

  @Override
  public RecyclerView.Adapter getAdapter(List<MedicineUnit> entities) {
    return new MedicineUnitAdapter(getContext(), entities);
  }

  @Override
  public Class<MedicineUnit> getClazz() {
    return MedicineUnit.class;
  }

  @Override
  public Class getEditClazz() {
    return EditMedicineUnitActivity.class;
  }

  @Override
  public int getEmptyImage() {
    return R.drawable.no_medicine_unit;
  }

  @Override
  public int getEmptyText() {
    return R.string.no_medicine_unit;
  }

  @Override
  public int getItemId() {
    // A fixed -1 rather than a resource id like the other getters return; AbstractListFragment
    // decides how it is used.
    return -1;
  }

  @Override
  public String getName() {
    return "Medicine Units";
  }

  @Override
  public int getTitleId() {
    return R.string.medicine_units;
  }
}
