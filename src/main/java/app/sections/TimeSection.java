package app.sections;

import java.util.ArrayList;

/**
 * One part of the day in the main list: its title, the hours it covers (start included, end
 * excluded; a start after the end wraps past midnight) and the events shown in it.
 */
public final class TimeSection {
    public final String title;
    public final int startHour;
    public final int endHour;
    public final ArrayList events = new ArrayList();

    public TimeSection(String title, int startHour, int endHour) {
        this.title = title;
        this.startHour = startHour;
        this.endHour = endHour;
    }
}
