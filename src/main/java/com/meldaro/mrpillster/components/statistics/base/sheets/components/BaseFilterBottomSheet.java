/*
 * Base bottom sheet that shows filter choices in a vertical recycler view and exposes its labels,
 * list, adapter, filter and flags to subclasses. A caller configures it through the setters and
 * hideSwitchButtons before the content view is built, because initializeView reads the adapter and
 * the hide flag only once, from getContentView. Selection changes arrive through onItemSelect,
 * which recolors the all and nothing labels. When the sheet is dismissed, onDismiss asks the
 * charts callback to apply the changes.
 */
package com.meldaro.mrpillster.components.statistics.base.sheets.components;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.utils.Utils;

public abstract class BaseFilterBottomSheet extends AbstractBottomSheetDialog implements SelectCallback {

    private FilterItemsAdapter itemsAdapter;
    private ChartsCallback chartsCallback;
    /**
     * Read only in initializeView, so it hides the labels only if hideSwitchButtons is called
     * before the content view is created.
     */
    private boolean hideSwitchButtons;
    private BaseFilter baseFilter;
    private AdaptiveRecyclerView filterItems;
    private TextView all;
    private TextView nothing;

    @Override
    public View getContentView() {
        View view = View.inflate(getContext(), R.layout.bottom_sheet_content_base_filter, null);

        initializeView(view);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal and uses the callback unconditionally, so
        // setChartsCallback must have been called before the sheet closes.
        chartsCallback.applyChanges();
    }

    @NonNull
    public TextView getAll() {
        return all;
    }

    @NonNull
    public TextView getNothing() {
        return nothing;
    }

    @NonNull
    public AdaptiveRecyclerView getFilterItems() {
        return filterItems;
    }

    public FilterItemsAdapter getItemsAdapter() {
        return itemsAdapter;
    }

    @NonNull
    public BaseFilter getBaseFilter() {
        return baseFilter;
    }

    private boolean isMedicine;
    private boolean isProfile;

    public boolean isMedicine() {
        return isMedicine;
    }

    public boolean isProfile() {
        return isProfile;
    }

    public void setItemsAdapter(@NonNull FilterItemsAdapter itemsAdapter) {
        this.itemsAdapter = itemsAdapter;
    }

    public void setBaseFilter(@NonNull BaseFilter baseFilter) {
        this.baseFilter = baseFilter;
    }

    public void setMedicine(boolean medicine) {
        isMedicine = medicine;
    }

    public void setProfile(boolean profile) {
        isProfile = profile;
    }

    public void setChartsCallback(@NonNull ChartsCallback chartsCallback) {
        this.chartsCallback = chartsCallback;
    }

    public void hideSwitchButtons() {
        hideSwitchButtons = true;
    }

    /**
     * Called from getContentView on the freshly inflated layout, so the adapter and the hide flag
     * must already be set.
     */
    public void initializeView(@NonNull View view) {
        all = view.findViewById(R.id.all);
        nothing = view.findViewById(R.id.nothing);

        if (hideSwitchButtons) {
            all.setVisibility(View.GONE);
            nothing.setVisibility(View.GONE);
        }

        filterItems = view.findViewById(R.id.filter_items);
        filterItems.setEmptyMessageView(view.findViewById(R.id.empty_message));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        filterItems.setLayoutManager(layoutManager);
        filterItems.setAdapter(itemsAdapter);
        // The refresh goes through getAdapter(), which returns the adapter installed on the line
        // above, so setItemsAdapter has to come first.
        filterItems.getAdapter().notifyDataSetChanged();

        view.findViewById(R.id.close)
                .setOnClickListener(v -> dismiss(v));
    }

    @Override
    public void onItemSelect(boolean little, boolean much) {
        // Both labels are reset to the accent color, and only a one-sided state darkens one of
        // them. For example, little true with much false darkens all, while both true or both
        // false leave both labels accented.
        all.setTextColor(Utils.getAccentColor(getContext().getTheme()));
        nothing.setTextColor(Utils.getAccentColor(getContext().getTheme()));

        if (little && !much) {
            switchButton(all, nothing);
        } else if (much && !little) {
            switchButton(nothing, all);
        }
    }

    public void switchButton(@NonNull TextView first, @NonNull TextView second) {
        first.setTextColor(Utils.getDarkTextColor(getContext().getTheme()));
        second.setTextColor(Utils.getAccentColor(getContext().getTheme()));
    }

    /**
     * Click handler for the close button wired in initializeView; it closes the dialog that hosts
     * this sheet.
     */
    private void dismiss(View view) {
        getDialog().dismiss();
    }
}
