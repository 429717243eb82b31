/*
 * Pairs a date with a list of intake events; both start null.
 */
package app.events.ui;

import app.schedule.IntakeEvent;

import java.util.ArrayList;
import java.util.Date;

public final class DateGroup {
    public ArrayList<IntakeEvent> events;
    public Date date;
}
