/*
 * Opens the splash screen for a tapped alarm row and closes the alarm activity. The intent carries
 * the event's profile id and the ISO-formatted schedule time of the event found at the stored
 * group and child positions.
 */
package app.alarm;

import android.content.Intent;
import android.view.View;

import com.meldaro.mrpillster.notification.alarm.AlarmActivity;
import com.meldaro.mrpillster.splash.SplashScreenActivity;

import app.events.ui.DateGroup;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;

public final class ScheduleItemClickListener implements View.OnClickListener {
    public final int childPosition;
    public final AlarmEventsAdapter adapter;
    public final IntakeEvent event;
    public final int groupPosition;

    public ScheduleItemClickListener(AlarmEventsAdapter adapter, IntakeEvent event,
                                     int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.event = event;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View view) {
        AlarmEventsAdapter adapter = this.adapter;
        AlarmActivity activity = adapter.activity2;
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        // setFlags replaces any flags on the intent instead of adding to them.
        intent.setFlags(872415232);
        intent.putExtra("com.meldaro.mrpillster.profile_id", this.event.profile.id);
        intent.putExtra("com.meldaro.mrpillster.select_date",
                CommonUtils.formatIsoDateTime(((IntakeEvent)((DateGroup)adapter.groups.get(this.groupPosition)).events.get(this.childPosition)).schedule));
        activity.startActivity(intent);
        activity.finish();
    }
}
