/*
 * Converts a BaseFilter to and from a JSON string. to() writes the selected entity ids, the period
 * type name, the custom bounds and the chart flag. get() parses the text and passes the object to
 * BaseFilter's JSON constructor. Both methods log JSONException and return null instead of
 * throwing.
 */
package com.meldaro.mrpillster.components.statistics.base.filter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldaro.mrpillster.components.statistics.base.filter.period.PeriodType;
import com.meldaro.mrpillster.edit.filter.FilterSupport;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONFilterParser {

    /**
     * These keys are package-private so that BaseFilter's JSON constructor reads the same names
     * this class writes.
     */
    static String MEDICINE_IDS = "medicinesIds";
    static String MEASURE_IDS = "measureIds";
    static String PROFILE_IDS = "profileIds";
    static String PERIOD_TYPE = "type";
    static String IS_CHART = "isChart";
    static String PERIOD_FROM = "from";
    static String PERIOD_TO = "to";
    static String PERIOD_TITLE = "title";

    /**
     * Returns null only when the text is not a JSON object; missing keys inside a valid object are
     * handled in the BaseFilter constructor, which still returns an instance.
     */
    @Nullable
    public static BaseFilter get(@NonNull String json) {
        BaseFilter baseFilter = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            baseFilter = new BaseFilter(jsonObject);
        } catch (JSONException e) {
            AppLogger.e(e);
        }
        return baseFilter;
    }

    @Nullable
    public static String to(@NonNull BaseFilter filter, Context context) {
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray medicinesIds = new JSONArray();
            for (FilterSupport fs : filter.selectedMedicines) {
                Medicine medicine = (Medicine) fs;
                medicinesIds.put(medicine.id);
            }
            jsonObject.put(MEDICINE_IDS, medicinesIds);
            JSONArray measureIds = new JSONArray();
            for (FilterSupport fs : filter.selectedMeasures) {
                MeasureType measureType = (MeasureType) fs;
                measureIds.put(measureType.id);
            }
            jsonObject.put(MEASURE_IDS, measureIds);
            JSONArray profileIds = new JSONArray();
            for (FilterSupport fs : filter.selectedProfiles) {
                profileIds.put(((Profile) fs).id);
            }
            jsonObject.put(PROFILE_IDS, profileIds);
            jsonObject.put(PERIOD_TYPE, filter.filterPeriod.periodType.toString());
            // Bounds and title are written only for CUSTOM because the other period types are
            // recomputed from the current date on load; dates are stored as epoch milliseconds.
            if (filter.filterPeriod.periodType == PeriodType.CUSTOM) {
                jsonObject.put(PERIOD_FROM, filter.filterPeriod.from.getTime());
                jsonObject.put(PERIOD_TO, filter.filterPeriod.to.getTime());
                jsonObject.put(PERIOD_TITLE, filter.filterPeriod.getTitle(context));
            }
            jsonObject.put(IS_CHART, filter.isChart);
            json = jsonObject.toString();
        } catch (JSONException e) {
            AppLogger.e(e);
        }
        return json;
    }

}
