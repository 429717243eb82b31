package handlers;

import java.util.Calendar;

/**
 * An editor told when its date or time changes.
 */
public interface EditActionHandler {
    void updateScheduleState(Calendar calendar);
}
