package app.handlers;

import app.schedule.list.CalendarFragment;

/**
 * Posted by the calendar fragment (kind 12) to bring the day pager back to today, page 25000. The
 * move is animated only from a page a week or less away.
 */
public final class DelayedScrollRunnable implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public DelayedScrollRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                ((CalendarFragment) target).pager.setCurrentItem(25000, Math.abs(value - 25000) <= 7);
                break;
            default:
                break;
        }
    }
}
