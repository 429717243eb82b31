/*
 * Builds the rows of a time-selector list in which each row pairs a time with a dosage field, and
 * checks those rows before saving. Each view holder is created with this adapter, the snackbar
 * anchor view and the shared schedule. Validation reads the edit fields in editTexts and the dates
 * from the base adapter.
 */
package com.meldaro.mrpillster.components.view.timeselector.blocks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.BaseTimeSelectorAdapter;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;

import dosageholder.TimeWithDosageViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeWithDosageAdapter extends BaseTimeSelectorAdapter<TimeWithDosageViewHolder> {

    /**
     * Unit given at construction; it is public, so other code can read or replace it.
     */
    public MedicineUnit selectedMedicineUnit;
    /**
     * Dosage fields checked by validateDosageFields; no method in this class adds to the list.
     */
    public List<EditText> editTexts = new ArrayList<>();

    public TimeWithDosageAdapter(@NonNull View snackbarView, @NonNull EventScheduleTime eventScheduleTime,
                                 @NonNull MedicineUnit selectedUnit) {
        super(snackbarView, eventScheduleTime);
        this.selectedMedicineUnit = selectedUnit;
    }

    @NonNull
    @Override
    public TimeWithDosageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_time_selector_with_dosage_item, parent, false);
        return new TimeWithDosageViewHolder(this, this, view, getSnackbarView(), getEventScheduleTime());
    }

    /**
     * Returns false at the first field that shows an error, with no snackbar. Otherwise it returns
     * true only when no two dates are equal. Example: 08:00, 12:00, 08:00 give a set of 2 against
     * a list of 3, so a snackbar reports equal dates and false is returned.
     */
    public boolean validateDosageFields() {
        for (int i = 0; i < editTexts.size(); i++) {
            if (editTexts.get(i).getError() != null) return false;
        }

        List<Date> dates = getDates();
        Set<Date> filtered = new HashSet<>(getDates());
        boolean br = filtered.size() == dates.size();

        if(!br){
            Snackbar.make(getSnackbarView(), getSnackbarView().getContext().getString(R.string.snack_equals_dates), Snackbar.LENGTH_SHORT).show();
        }

        return br;
    }
}
