/*
 * Sets up a filter section that either lists every stored profile for selection or offers a fixed
 * list of date ranges. In profile mode the FilterAdapter's selected items are the filter's own
 * profile list. Otherwise the adapter gets seven new DateRangeLabel entries, of types 7, 1 and
 * then 2 through 6, with the filter's current range as its selected period. Either way the
 * select-all and clear buttons are hidden after the base setup.
 */
package app.picker;

import android.view.View;

import app.imageloading.AppBarController;
import app.period.DateRangeLabel;
import app.ui.CommonUtils;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.Profile;

import filters.DismissibleDialog;
import filters.FilterAdapter;

import app.filter.ScheduleFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ProfileOrHistorySection extends DismissibleDialog {
    public final boolean readOnly;
    /**
     * Holds the same controller as appBarController, since both are set from one argument; this is
     * the one handed to the adapter.
     */
    public final AppBarController selection;

    public ProfileOrHistorySection(ScheduleFilter scheduleFilter, boolean profileMode, AppBarController appBarController, boolean readOnly) {
        this.filter = scheduleFilter;
        this.profileMode = profileMode;
        this.appBarController = appBarController;
        this.selection = appBarController;
        this.readOnly = readOnly;
    }

    @Override
    public final void setupViews(View view) {
        boolean profileMode = this.profileMode;
        AppBarController appBarController = this.selection;
        boolean readOnly = this.readOnly;
        if (profileMode) {
            FilterAdapter filterAdapter = new FilterAdapter();
            filterAdapter.items = new ArrayList();
            filterAdapter.selectedPosition = -1;
            filterAdapter.context = getContext();
            // Assigned by reference, so selection changes edit the filter's profile list.
            filterAdapter.selectedItems = (ArrayList) this.filter.profiles;
            filterAdapter.dialog = this;
            filterAdapter.editable = !readOnly;
            filterAdapter.items.addAll(e_2.a_5.getAll(Profile.class));
            filterAdapter.appBarController = appBarController;
            filterAdapter.listener = this;
            this.adapter = filterAdapter;
        } else {
            // The filter's dateRange must be a DateRangeLabel, or this cast throws.
            DateRangeLabel dateRangeLabel = (DateRangeLabel) this.filter.dateRange;
            FilterAdapter periodAdapter = new FilterAdapter();
            ArrayList periods = new ArrayList();
            periodAdapter.items = periods;
            periodAdapter.selectedPosition = -1;
            periodAdapter.context = getContext();
            periodAdapter.dialog = this;
            // This is the filter's own object; every list entry below is newly built, so none is
            // the same instance.
            periodAdapter.selectedPeriod = dateRangeLabel;
            periodAdapter.editable = !readOnly;
            // The type 7 entry keeps the filter's current start and end only when the filter
            // already uses type 7; otherwise its dates are null.
            if (dateRangeLabel.type == 7) {
                periods.add(new DateRangeLabel(dateRangeLabel.startDate, dateRangeLabel.endDate, 7));
            } else {
                periods.add(new DateRangeLabel((Date) null, (Date) null, 7));
            }
            periods.add(new DateRangeLabel((Date) null, (Date) null, 1));
            // Presets: today, yesterday and the last 7, 30 and 90 days
            Calendar instance = Calendar.getInstance();
            CommonUtils.clearTime(instance);
            Date time = instance.getTime();
            Calendar instance2 = Calendar.getInstance();
            // Every range end except yesterday's comes from a fresh Calendar set to the end of the
            // current day.
            CommonUtils.setEndOfDay(instance2);
            periods.add(new DateRangeLabel(time, instance2.getTime(), 2));
            Calendar instance3 = Calendar.getInstance();
            CommonUtils.clearTime(instance3);
            // instance3 is reused for every later start date, each step
            // counting back from the previous one. Example, today the 31st: yesterday starts on
            // the 30th, then 30-5 gives the 25th (seven days through the 31st), 25-23 gives the
            // 2nd (thirty days), and 2-60 gives eighty-nine days before today (ninety days).
            instance3.add(Calendar.DATE, -1);
            // Calendar.getTime returns a new Date, so the later shifts of instance3 leave this
            // start and the others unchanged.
            Date time2 = instance3.getTime();
            // Yesterday's end is taken from instance3 itself, which leaves it at the end of
            // yesterday; the clearTime call after the next subtraction resets its time again.
            CommonUtils.setEndOfDay(instance3);
            periods.add(new DateRangeLabel(time2, instance3.getTime(), 3));
            instance3.add(Calendar.DATE, -5);
            CommonUtils.clearTime(instance3);
            Date time3 = instance3.getTime();
            Calendar instance4 = Calendar.getInstance();
            CommonUtils.setEndOfDay(instance4);
            periods.add(new DateRangeLabel(time3, instance4.getTime(), 4));
            instance3.add(Calendar.DATE, -23);
            CommonUtils.clearTime(instance3);
            Date time4 = instance3.getTime();
            Calendar instance5 = Calendar.getInstance();
            CommonUtils.setEndOfDay(instance5);
            periods.add(new DateRangeLabel(time4, instance5.getTime(), 5));
            instance3.add(Calendar.DATE, -60);
            CommonUtils.clearTime(instance3);
            Date time5 = instance3.getTime();
            Calendar instance6 = Calendar.getInstance();
            CommonUtils.setEndOfDay(instance6);
            periods.add(new DateRangeLabel(time5, instance6.getTime(), 6));
            // Only the period adapter receives the activity's fragment manager.
            periodAdapter.fragmentManager = getActivity().getSupportFragmentManager();
            periodAdapter.appBarController = appBarController;
            periodAdapter.listener = this;
            this.adapter = periodAdapter;
        }
        super.setupViews(view);
        // Both buttons are hidden in either mode, after the base setup has run.
        CommonUtils.hideViews(this.selectAllButton, this.clearButton);
    }
}
