/*
 * Holds the statistics filter state: the selected medicines, measure types and profiles, plus a
 * date period that defaults to the last seven days. One constructor builds defaults from the
 * database through reset(). The other rebuilds a filter from the JSON that JSONFilterParser
 * writes, reloading entities by id and recomputing rolling periods against the current date. The
 * chart flag narrows the default measures and profiles to a single entry. isActive() reports
 * whether the state differs from the all-selected seven-day default.
 */
package com.meldaro.mrpillster.components.statistics.base.filter;

import com.meldaro.mrpillster.components.statistics.base.filter.period.Period;
import com.meldaro.mrpillster.components.statistics.base.filter.period.PeriodType;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.utils.AppLogger;
import com.meldaro.mrpillster.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFilter {

    /**
     * The selections are mutable lists that dialogs and JSONFilterParser read and edit in place;
     * their entries must be Medicine, MeasureType and Profile objects, because JSONFilterParser.to
     * casts every entry to those types.
     */
    public List<FilterSupport> selectedMedicines = new ArrayList<>();
    public List<FilterSupport> selectedMeasures = new ArrayList<>();
    public List<FilterSupport> selectedProfiles = new ArrayList<>();

    public Period filterPeriod;

    /**
     * Package-private so JSONFilterParser can write it; when true, reset() selects only one
     * measure type and one profile instead of all of them.
     */
    boolean isChart;

    /**
     * The SEVEN_DAYS period starts with null dates, and reset() must run after it is assigned
     * because resetDate() writes its bounds into this object.
     */
    public BaseFilter(boolean isChart) {
        this.isChart = isChart;
        filterPeriod = new Period(null, null, PeriodType.SEVEN_DAYS);
        reset();
    }

    /**
     * Restores a filter written by JSONFilterParser.to; a missing or mistyped key raises
     * JSONException, which is logged and ends the restore at that key, leaving later fields unset.
     */
    public BaseFilter(JSONObject jsonObject) {
        try {
            JSONArray medicineIds = (JSONArray) jsonObject.get(JSONFilterParser.MEDICINE_IDS);
            selectedMedicines.clear();
            // One id list is reused for all three lookups, so it is cleared before each; optInt
            // turns a non-numeric entry into 0.
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < medicineIds.length(); i++) {
                ids.add(medicineIds.optInt(i));
            }
            selectedMedicines.addAll(HelperFactory.getHelper().getByIds(Medicine.class, ids));

            JSONArray measuresIds = (JSONArray) jsonObject.get(JSONFilterParser.MEASURE_IDS);
            selectedMeasures.clear();
            ids.clear();
            for (int i = 0; i < measuresIds.length(); i++) {
                ids.add(measuresIds.optInt(i));
            }
            selectedMeasures.addAll(HelperFactory.getHelper().getByIds(MeasureType.class, ids));

            JSONArray profileIds = (JSONArray) jsonObject.get(JSONFilterParser.PROFILE_IDS);
            selectedProfiles.clear();
            ids.clear();
            for (int i = 0; i < profileIds.length(); i++) {
                ids.add(profileIds.optInt(i));
            }
            selectedProfiles.addAll(HelperFactory.getHelper().getByIds(Profile.class, ids));

            isChart = jsonObject.getBoolean(JSONFilterParser.IS_CHART);
            // valueOf throws IllegalArgumentException rather than JSONException for an unknown
            // name, so that case is not caught by the handler below.
            PeriodType periodType = PeriodType.valueOf(jsonObject.getString(JSONFilterParser.PERIOD_TYPE));
            Date from = null, to = null;
            // Rolling periods are recomputed from today rather than stored. For example, loaded on
            // the 10th, SEVEN_DAYS steps back 6 days to midnight on the 4th and ends at the end of
            // the 10th, seven whole days inclusive; ALL has no case, so its bounds stay null.
            Calendar calendar = DateUtils.clearTime(Calendar.getInstance());
            switch (periodType) {
                case TODAY:
                    from = DateUtils.clearTime(Calendar.getInstance()).getTime();
                    to = DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
                    break;
                case YESTERDAY:
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    from = calendar.getTime();
                    to = DateUtils.setEndOfTheDay(from).getTime();
                    break;
                case SEVEN_DAYS:
                    calendar.add(Calendar.DAY_OF_MONTH, -6);
                    from = DateUtils.clearTime(calendar).getTime();
                    to = DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
                    break;
                case THIRTY_DAYS:
                    calendar.add(Calendar.DAY_OF_MONTH, -29);
                    from = DateUtils.clearTime(calendar).getTime();
                    to = DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
                    break;
                case NINETY_DAYS:
                    calendar.add(Calendar.DAY_OF_MONTH, -89);
                    from = DateUtils.clearTime(calendar).getTime();
                    to = DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
                    break;
                case CUSTOM:
                    // Only CUSTOM reads stored epoch-millisecond bounds, matching
                    // JSONFilterParser.to, which writes from and to only for CUSTOM.
                    from = new Date(jsonObject.getLong(JSONFilterParser.PERIOD_FROM));
                    to = new Date(jsonObject.getLong(JSONFilterParser.PERIOD_TO));
                    break;
            }
            filterPeriod = new Period(from, to, periodType);
        } catch (JSONException e) {
            AppLogger.e(e);
        }
    }

    /**
     * Produces the same window as the SEVEN_DAYS case in the JSON constructor: midnight six days
     * ago through the end of today. It mutates the existing Period, so every holder of that
     * reference sees the change.
     */
    private void resetDate() {
        Calendar value = Calendar.getInstance();
        value.add(Calendar.DAY_OF_MONTH, -6);
        filterPeriod.from = DateUtils.clearTime(value).getTime();
        filterPeriod.to = DateUtils.setEndOfTheDay(Calendar.getInstance()).getTime();
        filterPeriod.periodType = PeriodType.SEVEN_DAYS;
    }

    /**
     * Medicines are always all selected, in sorted order. Measures are all selected for the list
     * view, but for charts only the first measure type is kept, and none when getFirstMeasureType
     * returns null.
     */
    private void resetEvents() {
        selectedMedicines.clear();
        selectedMeasures.clear();
        selectedMedicines.addAll(HelperFactory.getHelper().getSortedMedicines());
        if (!isChart) {
            selectedMeasures.addAll(HelperFactory.getHelper().getAll(MeasureType.class));
        } else {
            MeasureType measureType = HelperFactory.getHelper().getFirstMeasureType();
            if (measureType != null) {
                selectedMeasures.add(measureType);
            }
        }
    }

    /**
     * In chart mode the single result of getFirstProfile is added as the whole selection.
     */
    private void resetProfiles() {
        selectedProfiles.clear();
        if (!isChart) {
            selectedProfiles.addAll(HelperFactory.getHelper().getAll(Profile.class));
        } else {
            selectedProfiles.add(HelperFactory.getHelper().getFirstProfile());
        }
    }

    /**
     * Compares counts, not contents. For example, in chart mode with 3 profiles, the one profile
     * selected by reset() gives 1 != 3, so the filter reports active straight after a reset.
     */
    public boolean isActive() {
        return (filterPeriod.periodType != PeriodType.SEVEN_DAYS ||
                selectedProfiles.size() != HelperFactory.getHelper().getSize(Profile.class) ||
                selectedMedicines.size() != HelperFactory.getHelper().getSize(Medicine.class) ||
                selectedMeasures.size() != HelperFactory.getHelper().getSize(MeasureType.class));
    }

    /**
     * resetEvents and resetProfiles read isChart, so that flag must be set before this runs.
     */
    public void reset() {
        resetDate();
        resetEvents();
        resetProfiles();
    }
}
