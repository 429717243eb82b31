package calendar;

import java.util.Calendar;

import webview.compat.TaggedAdapter;

public interface TodayProvider {
    CharSequence label(int type);

    /**
     * Built once when the interface is initialised, so it keeps the date of first access.
     */
    TaggedAdapter TODAY = createToday();

    // Builds the adapter from today's date with the time of day cleared
    static TaggedAdapter createToday() {
        Object shared = TaggedAdapter.sInstance;
        Calendar instance = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
        int year = instance.get(1);
        int month = instance.get(2);
        int day = instance.get(5);
        // clear() drops the time fields, so the date set next lands at local midnight.
        instance.clear();
        instance.set(year, month, day);
        return new TaggedAdapter(instance);
    }
}
