/*
 * Spinner adapter for medicines that supplies a text filter for autocomplete fields and keeps a
 * separate copy of the full medicine list alongside the adapter's own data.
 */
package com.meldaro.mrpillster.components;

import android.content.Context;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteAdapter extends SpinnerAdapter<Medicine> {
    /**
     * Filled once in the constructor, so later changes to the adapter's own list leave this copy
     * as it was.
     */
    List<Medicine> allMedicine = new ArrayList<>();
    private Filter nameFilter = new AutocompleteFilter(this);

    public AutocompleteAdapter(Context context, List<Medicine> data, boolean hasNew) {
        super(context, data, hasNew);
        allMedicine.addAll(data);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // The same filter instance, built with this adapter, is returned on every call.
        return nameFilter;
    }
}
