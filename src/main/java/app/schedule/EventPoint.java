package app.schedule;

import com.meldaro.mrpillster.entities.enums.EventStatus;

import java.util.Calendar;

/**
 * What a chart point stands for: the times, units and values of the events behind it, and their
 * status.
 */
public final class EventPoint {
    public final Calendar[] times;
    public final EventStatus status;
    public final String[] units;
    public final float[] values;

    public EventPoint(Calendar[] times, EventStatus status, String[] units, float[] values) {
        this.times = times;
        this.status = status;
        this.units = units;
        this.values = values;
    }
}
