package app.filter;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import app.period.DateRangeLabel;

/**
 * What the statistics screens show: the medicines, measure types and profiles chosen, and the
 * period. A new filter chooses every stored medicine, measure type and profile over the last seven
 * days.
 */
public final class ScheduleFilter {
    private static final String[] TYPE_NAMES = {"ALL", "TODAY", "YESTERDAY", "SEVEN_DAYS", "THIRTY_DAYS", "NINETY_DAYS", "CUSTOM"};

    public ArrayList medicines = new ArrayList();
    public ArrayList measureTypes = new ArrayList();
    public ArrayList profiles = new ArrayList();
    public DateRangeLabel dateRange;
    public boolean chart;

    public ScheduleFilter(boolean isChart) {
        this.chart = isChart;
        try {
            medicines.addAll(e_2.a_5.getDao(Medicine.class).queryForAll());
            measureTypes.addAll(e_2.a_5.getDao(MeasureType.class).queryForAll());
            profiles.addAll(e_2.a_5.getDao(Profile.class).queryForAll());
        } catch (SQLException e) {
            // what could not be read stays unchosen
        }
        dateRange = rangeOf(4);
    }

    /**
     * Reads the JSON that CommonUtils.saveReportSettings writes. Ids that are no longer stored are
     * dropped.
     */
    public ScheduleFilter(JSONObject json) throws JSONException {
        this.chart = json.optBoolean("isChart");
        try {
            fill(medicines, Medicine.class, json.getJSONArray("medicinesIds"));
            fill(measureTypes, MeasureType.class, json.getJSONArray("measureIds"));
            fill(profiles, Profile.class, json.getJSONArray("profileIds"));
        } catch (SQLException e) {
            // what could not be read stays unchosen
        }
        int type = Arrays.asList(TYPE_NAMES).indexOf(json.getString("type")) + 1;
        if (type == 7) {
            dateRange = new DateRangeLabel(new Date(json.getLong("from")), new Date(json.getLong("to")), 7);
        } else {
            dateRange = rangeOf(type);
        }
    }

    private static void fill(ArrayList list, Class type, JSONArray ids) throws JSONException, SQLException {
        for (int i = 0; i < ids.length(); i++) {
            Object entity = e_2.a_5.getDao(type).queryForId(ids.getInt(i));
            if (entity != null) {
                list.add(entity);
            }
        }
    }

    /**
     * The range of a period type counted back from today: 1 all dates, 2 today, 3 yesterday, 4, 5
     * and 6 the last 7, 30 and 90 days.
     */
    private static DateRangeLabel rangeOf(int type) {
        Date start = null;
        Date end = null;
        int[] days = {0, 0, 1, 1, 7, 30, 90};
        if (type > 1 && type < 7) {
            Calendar to = Calendar.getInstance();
            to.set(Calendar.HOUR_OF_DAY, 23);
            to.set(Calendar.MINUTE, 59);
            to.set(Calendar.SECOND, 59);
            if (type == 3) {
                to.add(Calendar.DAY_OF_MONTH, -1);
            }
            Calendar from = (Calendar) to.clone();
            from.add(Calendar.DAY_OF_MONTH, 1 - days[type]);
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            start = from.getTime();
            end = to.getTime();
        }
        return new DateRangeLabel(start, end, type);
    }
}
