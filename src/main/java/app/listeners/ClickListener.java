package app.listeners;

import android.view.View;

import app.schedule.list.CalendarFragment;

/**
 * Click on the calendar overlay (kind 2): closes the month calendar.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2:
                ((CalendarFragment) target).hideCalendar(null, true);
                break;
            default:
                break;
        }
    }
}
