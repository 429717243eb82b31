/*
 * Adapter that fills the filter sheet with one of three row sets, chosen by the constructor: time
 * periods, medicines or measures, or profiles. onBindViewHolder switches on each row's type to
 * pick its icon or avatar and to show a check mark when the row matches the current selection. It
 * also attaches an ItemClickListener that gets the holder, the item and a row-kind number. The
 * selection state is shared rather than copied: selectedItems is the list object held by the
 * filter or the caller, and filterPeriod is the caller's Period. onSetRange rewrites that Period
 * in place, notifies the charts callback and redraws, so setChartsCallback must be called before a
 * range is picked.
 */
package com.meldaro.mrpillster.components.statistics.base.sheets.components;

import filteritems.ItemClickListener;
import filteritems.FilterItemViewHolder;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.dialogs.calendar.CalendarCallback;
import com.meldaro.mrpillster.components.statistics.base.filter.BaseFilter;
import com.meldaro.mrpillster.components.statistics.base.filter.ChartsCallback;
import com.meldaro.mrpillster.components.statistics.base.filter.period.Period;
import com.meldaro.mrpillster.components.statistics.base.filter.period.PeriodType;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.IconItem;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FilterItemsAdapter extends RecyclerView.Adapter<FilterItemViewHolder> implements CalendarCallback {

    public List<FilterSupport> items;
    /**
     * Same list object as the filter's selected medicines or measures, or the caller's profile
     * list, so changes made through it are seen there too. The period constructor does not set it,
     * and TIME rows never read it.
     */
    public List<FilterSupport> selectedItems;
    public SelectCallback selectCallback;

    public Period filterPeriod;
    /**
     * Holds the negation of the constructor's isChart argument: passing false makes it true, which
     * selects the chart branches in onBindViewHolder.
     */
    public boolean isChart;
    public ChartsCallback chartsCallback;
    /**
     * Adapter position of the most recently bound selected measure in chart mode; it stays -1
     * until such a row is bound.
     */
    public int selectedItemIndex = -1;
    private Context context;
    public FragmentManager fragmentManager;

    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setFilterItemsBottomSheetDialog(@NonNull BaseFilterBottomSheet filterItemsBottomSheetDialog) {
        this.filterItemsBottomSheetDialog = filterItemsBottomSheetDialog;
    }

    public BaseFilterBottomSheet filterItemsBottomSheetDialog;

        public void setChartsCallback(ChartsCallback chartsCallback) {
            this.chartsCallback = chartsCallback;
        }

        /**
         * Period mode: the rows are the fixed period list, and the check mark follows
         * filterPeriod.
         */
        public FilterItemsAdapter(@NonNull Context context, @NonNull Period filterPeriod, @NonNull SelectCallback selectCallback, boolean isChart) {
            items = new ArrayList<>();
            this.context = context;
            this.selectCallback = selectCallback;
            this.filterPeriod = filterPeriod;
            this.isChart = !isChart;
            addTimePeriods();
        }

        /**
         * Medicine or measure mode: the rows come from the database helper as sorted medicines or
         * all MeasureType records, and selectedItems is the matching list of baseFilter.
         */
        public FilterItemsAdapter(@NonNull Context context, @NonNull BaseFilter baseFilter, boolean isMedicine, @NonNull SelectCallback selectCallback, boolean isChart) {
            items = new ArrayList<>();
            this.context = context;

        this.selectedItems = isMedicine ? baseFilter.selectedMedicines : baseFilter.selectedMeasures;

            this.selectCallback = selectCallback;
            this.isChart = !isChart;
        List objects = isMedicine ? HelperFactory.getHelper().getSortedMedicines() : HelperFactory.getHelper().getAll(MeasureType.class);
            items.addAll(objects);
        }


    /**
     * Profile mode: the rows are every stored Profile, each checked against selectedProfiles by
     * id.
     */
    public FilterItemsAdapter(@NonNull Context context, @NonNull List<FilterSupport> selectedProfiles, @NonNull SelectCallback selectCallback, boolean isChart) {
        items = new ArrayList<>();
        this.context = context;
        this.selectedItems = selectedProfiles;
        this.selectCallback = selectCallback;
        this.isChart = !isChart;

            List<Profile> profiles = HelperFactory.getHelper().getAll(Profile.class);
            items.addAll(profiles);

    }

    @NonNull
    @Override
    public FilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_row_filter_item, parent, false);
        return new FilterItemViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterItemViewHolder holder, int position) {

        FilterSupport item = items.get(position);
        String title = item.getTitle(holder.itemView.getContext());
        holder.title.setText(title);

        // Holders are recycled, so the check mark is hidden first and shown again only on a match.
        Utils.hideView(holder.check);

        switch (item.getType()) {
            case MEASURE: {

                if (isChart) {
                    IconItem measure = (IconItem) item;
                    measure.setIcon(context, holder.icon, false);

                    // Stops at the first matching id and records this row's position as the
                    // selected index.
                    for (FilterSupport check : selectedItems) {
                        if (measure.getId() == ((IconItem) check).getId()) {
                            Utils.showView(holder.check);
                            selectedItemIndex = holder.getAdapterPosition();
                            break;
                        }
                    }

                    // Row-kind numbers passed to ItemClickListener: 0 for periods, 1 for profiles,
                    // 2 for chart measures, and 3 for medicines and for measures outside charts.
                    holder.itemView.setOnClickListener(new ItemClickListener(holder, item, 2));

                    break;
                }

                // outside of charts a measure is shown like a medicine
            }

            case MEDICINE: {
                IconItem medicine = (IconItem) item;
                medicine.setIcon(context, holder.icon, false);

                // Compares every selected entry by id and, unlike the chart measure branch,
                // records no index.
                for (FilterSupport check : selectedItems) {
                    if (medicine.getId() == ((IconItem) check).getId()) {
                        Utils.showView(holder.check);

                    }
                }

                holder.itemView.setOnClickListener(new ItemClickListener(holder, item, 3));

                break;
            }

            case PROFILE: {
                Profile profile = (Profile) item;
                Utils.showView(holder.avatar);
                profile.loadAvatar(context, holder.avatar);
                holder.avatar.setBackgroundResource(R.drawable.circle_shape);
                // setPadding takes pixels, so 2 px separate the avatar image from its circle_shape
                // background.
                holder.avatar.setPadding(2, 2, 2, 2);
                Utils.goneView(holder.icon);

                for (FilterSupport check : selectedItems) {
                    if (profile.id == ((Profile) check).id) {
                        Utils.showView(holder.check);
                        // The check is tinted with the accent color in chart mode. Otherwise it
                        // takes the unselect color when this is the only selected profile, and the
                        // accent color when two or more profiles are selected.
                        if (isChart) {
                            Utils.color(holder.check.getDrawable(), Utils.getAccentColor(context.getTheme()));
                        } else {
                            if (selectedItems.size() == 1) {
                                Utils.color(holder.check.getDrawable(), Utils.getUnselectItemColor(context.getTheme()));
                            } else {
                                Utils.color(holder.check.getDrawable(), Utils.getAccentColor(context.getTheme()));
                            }
                        }

                    }
                }

                holder.itemView.setOnClickListener(new ItemClickListener(holder, item, 1));

                break;
            }

            case TIME: {
                Period period = (Period) item;
                // Matches by period type only, so the CUSTOM row is checked whenever filterPeriod
                // is CUSTOM, whatever its dates.
                if (period.periodType == filterPeriod.periodType) {
                    Utils.showView(holder.check);

                    if (filterPeriod.periodType == PeriodType.CUSTOM) {
                        // The title comes from filterPeriod, not from the row's own Period, so a
                        // range set through onSetRange appears after the redraw.
                        holder.title.setText(DateUtils.formatDateRange(context, filterPeriod.from.getTime(), filterPeriod.to.getTime(), DateUtils.FORMAT_ABBREV_MONTH));
                    }

                }
                Utils.goneView(holder.icon);

                holder.itemView.setOnClickListener(new ItemClickListener(holder, item, 0));

                break;
            }


        }
    }

    /**
     * For CUSTOM, returns true only when daysBetween(from, to) is at least 1. Otherwise TODAY,
     * YESTERDAY and CUSTOM give false and every other type gives true. So SEVEN_DAYS gives true,
     * while a custom range for which daysBetween returns 0 gives false.
     */
    public final boolean isDivideByDays(Period period) {

        if (period.periodType == PeriodType.CUSTOM && com.meldaro.mrpillster.utils.DateUtils.daysBetween(period.from, period.to) >= 1) {
            return true;
        } else {
            return !(period.periodType == PeriodType.TODAY || period.periodType == PeriodType.YESTERDAY || period.periodType == PeriodType.CUSTOM);
        }
    }

    @Override
    public void onSetRange(@NonNull Date from, @Nullable Date to) {

        // A single picked day, with to null, becomes a range from that date through the end of the
        // same day.
        Date separatedEndingDate = (to == null) ? com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(from).getTime() : to;

        // Mutates the caller's Period in place, so whoever passed it to the constructor sees the
        // new range.
        filterPeriod.from = from;
        filterPeriod.to = separatedEndingDate;
        filterPeriod.periodType = PeriodType.CUSTOM;

        // The redraw that follows moves the check mark to the CUSTOM row and shows the new range
        // as its title.
        chartsCallback.validateTimeVariation(isDivideByDays(filterPeriod));
        notifyDataSetChanged();
    }

    /**
     * Builds the rows in a fixed order: CUSTOM, ALL, TODAY, YESTERDAY, SEVEN_DAYS, THIRTY_DAYS,
     * NINETY_DAYS.
     */
    private void addTimePeriods() {

        // Keeps an existing custom range on the CUSTOM row; otherwise that row starts with no
        // dates.
        if (filterPeriod.periodType == PeriodType.CUSTOM) {
            items.add(new Period(filterPeriod.from, filterPeriod.to, PeriodType.CUSTOM));
        } else {
            items.add(new Period(null, null, PeriodType.CUSTOM));
        }

        items.add(new Period(null, null, PeriodType.ALL));
        Date today = com.meldaro.mrpillster.utils.DateUtils.clearTime(Calendar.getInstance()).getTime();
        Date endOfToday = com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
        items.add(new Period(today, endOfToday, PeriodType.TODAY));
        // This calendar moves back cumulatively: adding -1, -5, -23 and -60 days puts it at 1, 6,
        // 29 and 89 days before today.
        Calendar yesterday = com.meldaro.mrpillster.utils.DateUtils.clearTime(Calendar.getInstance());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Date endOfYesterDay = com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(yesterday).getTime();
        items.add(new Period(yesterday.getTime(), endOfYesterDay, PeriodType.YESTERDAY));
        yesterday.add(Calendar.DAY_OF_MONTH, -5);
        // Starts at 00:00 six days ago and ends at the end of today, which covers 7 calendar days.
        // The later rows likewise cover 30 and 90 days.
        items.add(new Period(com.meldaro.mrpillster.utils.DateUtils.clearTime(yesterday).getTime(),
                com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime(), PeriodType.SEVEN_DAYS));
        yesterday.add(Calendar.DAY_OF_MONTH, -23);
        items.add(new Period(com.meldaro.mrpillster.utils.DateUtils.clearTime(yesterday).getTime(),
                com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime(), PeriodType.THIRTY_DAYS));
        yesterday.add(Calendar.DAY_OF_MONTH, -60);
        items.add(new Period(com.meldaro.mrpillster.utils.DateUtils.clearTime(yesterday).getTime(),
                com.meldaro.mrpillster.utils.DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime(), PeriodType.NINETY_DAYS));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
