/*
 * Bottom sheet that edits either the medicine selection or the measure-type selection of a shared
 * BaseFilter, chosen by the isMedicineSelection flag. It builds a FilterItemsAdapter over the
 * filter, then wires the All and Nothing buttons to refill or empty the chosen list in place and
 * refresh the adapter. The empty-state view gets a button that opens the matching edit screen and
 * cancels the dialog.
 */
package com.meldaro.mrpillster.components.statistics.base.sheets;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.components.statistics.base.sheets.components.BaseFilterBottomSheet;
import com.meldaro.mrpillster.components.statistics.base.sheets.components.FilterItemsAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.edit.medicine.EditMedicineActivity;
import com.meldaro.mrpillster.edit.units.measures.EditMeasureTypeActivity;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;

@SuppressLint("ValidFragment")
public class FilterEventsBottomSheetDialog extends BaseFilterBottomSheet {

    private boolean isMultiselect;

    /**
     * The filter is kept by reference, so selections made in this sheet change the caller's
     * BaseFilter directly.
     */
    public FilterEventsBottomSheetDialog(@NonNull BaseFilter baseFilter, boolean isMedicineSelection,
                                         @NonNull ChartsCallback callback, boolean isMultiselect) {
        setBaseFilter(baseFilter);
        setMedicine(isMedicineSelection);
        setChartsCallback(callback);
        this.isMultiselect = isMultiselect;
    }

    /**
     * Darkens All only when the list is non-empty and its size equals the table size, and darkens
     * Nothing when the table has rows but none is selected. For example, 4 of 4 medicines selected
     * darkens All, and 0 of 4 darkens Nothing. When both the table and the list are empty, both
     * buttons are hidden.
     */
    private void initializeComponents(@NonNull List<FilterSupport> filters, Class clazz) {
        if (!filters.isEmpty() && filters.size() == HelperFactory.getHelper().getSize(clazz)) {
            getAll().setTextColor(Utils.getDarkTextColor(getContext().getTheme()));
        }
        getAll().setOnClickListener(v -> {
            filters.clear();
            // Medicines are refilled in sorted order, as reset() does, while measure types use the
            // plain getAll order.
            filters.addAll(isMedicine() ? HelperFactory.getHelper().getSortedMedicines() : HelperFactory.getHelper().getAll(clazz));
            getItemsAdapter().notifyDataSetChanged();
            switchButton(getAll(), getNothing());
        });
        if (!HelperFactory.getHelper().getAll(clazz).isEmpty() && filters.isEmpty()) {
            getNothing().setTextColor(Utils.getDarkTextColor(getContext().getTheme()));
        }
        getNothing().setOnClickListener(v -> clearSelection(filters, v));
        if (HelperFactory.getHelper().getAll(clazz).isEmpty() && filters.isEmpty()) {
            Utils.goneViews(getAll(), getNothing());
        }
    }

    @Override
    public void initializeView(@NonNull View view) {
        BaseFilter baseFilter = getBaseFilter();
        FilterItemsAdapter itemsAdapter = new FilterItemsAdapter(getContext(), baseFilter, isMedicine(),
                this, isMultiselect);
        itemsAdapter.setFilterItemsBottomSheetDialog(this);
        setItemsAdapter(itemsAdapter);
        super.initializeView(view);
        Class clazz = isMedicine() ? Medicine.class : MeasureType.class;
        // The list and the entity class both follow isMedicine(), so the size check in
        // initializeComponents compares a selection with its own table.
        initializeComponents(isMedicine() ? baseFilter.selectedMedicines : baseFilter.selectedMeasures, clazz);
        ImageView icon = (ImageView) getFilterItems().getEmptyMessage().findViewById(R.id.icon);
        icon.setImageResource(isMedicine() ? 2131231672 : 2131231314);
        TextView title = (TextView) getFilterItems().getEmptyMessage().findViewById(R.id.title);
        title.setText(getString(2131952138));
        Utils.showView(getFilterItems().getEmptyMessage().findViewById(R.id.button));
        getFilterItems().getEmptyMessage().findViewById(R.id.button).setOnClickListener(v -> navigateToEditScreen(v));
    }

    @Override
    public void onItemSelect(boolean isSelect, boolean isAll) {
        super.onItemSelect(isSelect, isAll);
    }

    /**
     * Empties the list this sheet edits in place, redraws the rows and moves the button emphasis
     * to Nothing.
     */
    private void clearSelection(List filters, View button) {
        filters.clear();
        getItemsAdapter().notifyDataSetChanged();
        switchButton(getNothing(), getAll());
    }

    /**
     * Opens the medicine editor or the measure-type editor to match the sheet's mode, then cancels
     * this dialog.
     */
    private void navigateToEditScreen(View button) {
        startActivity(isMedicine() ?
                new Intent(getContext(), EditMedicineActivity.class) :
                new Intent(getContext(), EditMeasureTypeActivity.class));
        getDialog().cancel();
    }
}
