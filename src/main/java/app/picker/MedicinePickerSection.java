/*
 * Sets up a filter section that lists either every stored medicine or every stored measure type
 * and lets the user tick which ones the schedule filter keeps. setupViews builds a FilterAdapter
 * whose selected items are the filter's own list. It then binds the select-all and clear buttons
 * to that same list, so all three edit the filter directly.
 */
package app.picker;

import com.meldaro.mrpillster.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloading.AppBarController;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import filters.DismissibleDialog;
import filters.FilterAdapter;

import app.ui.listeners.ClickDispatcher;

import app.filter.ScheduleFilter;

import java.util.ArrayList;

public final class MedicinePickerSection extends DismissibleDialog {
    /**
     * This is turned into the adapter's editable flag, inverted.
     */
    public final boolean readOnly;

    public MedicinePickerSection(ScheduleFilter scheduleFilter, boolean medicineMode, AppBarController appBarController, boolean readOnly) {
        this.filter = scheduleFilter;
        this.medicineMode = medicineMode;
        this.appBarController = appBarController;
        this.readOnly = readOnly;
    }

    @Override
    public final void setupViews(View view) {
        ScheduleFilter scheduleFilter = this.filter;
        boolean medicineMode = this.medicineMode;
        FilterAdapter filterAdapter = new FilterAdapter();
        filterAdapter.items = new ArrayList();
        filterAdapter.selectedPosition = -1;
        filterAdapter.context = getContext();
        // The filter's list object itself is assigned, not a copy, so ticking rows changes the
        // filter.
        filterAdapter.selectedItems = (ArrayList) (medicineMode ? scheduleFilter.medicines : scheduleFilter.measureTypes);
        filterAdapter.dialog = this;
        filterAdapter.editable = !this.readOnly;
        filterAdapter.items.addAll(medicineMode ? e_2.a_5.getMedicines() : e_2.a_5.getAll(MeasureType.class));
        filterAdapter.listener = this;
        this.adapter = filterAdapter;
        super.setupViews(view);
        boolean isMedicine = this.medicineMode;
        Class cls = isMedicine ? Medicine.class : MeasureType.class;
        ArrayList arrayList = (ArrayList) (isMedicine ? scheduleFilter.medicines : scheduleFilter.measureTypes);
        // Select-all is highlighted only when everything is selected, compared by count. Five
        // stored and five selected qualifies, while zero and zero does not because of the empty
        // check.
        if (!arrayList.isEmpty() && arrayList.size() == e_2.a_5.countAll(cls)) {
            this.selectAllButton.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorText, getContext().getTheme()));
        }
        this.selectAllButton.setOnClickListener(new ClearAndReloadListener(this, arrayList, cls));
        // Clear is highlighted when items exist but none is selected.
        if (!e_2.a_5.getAll(cls).isEmpty() && arrayList.isEmpty()) {
            this.clearButton.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorText, getContext().getTheme()));
        }
        // The clear handler is action 0 of the shared dispatcher, given this same list.
        this.clearButton.setOnClickListener(new DispatchClickListener(0, (Object) this, (Object) arrayList));
        // Both buttons are hidden only when nothing is stored and nothing is selected; a selection
        // left over with no stored items keeps them.
        if (e_2.a_5.getAll(cls).isEmpty() && arrayList.isEmpty()) {
            CommonUtils.hideViews(this.selectAllButton, this.clearButton);
        }
        ((ImageView) this.recyclerView.getEmptyMessage().findViewById(2131362320)).setImageResource(isMedicine ? 2131231683 : 2131231321);
        ((TextView) this.recyclerView.getEmptyMessage().findViewById(2131362321)).setText(getString(2131952140));
        this.recyclerView.getEmptyMessage().findViewById(2131361879).setVisibility(View.VISIBLE);
        this.recyclerView.getEmptyMessage().findViewById(2131361879).setOnClickListener(new ClickDispatcher(this, 3));
    }
}
