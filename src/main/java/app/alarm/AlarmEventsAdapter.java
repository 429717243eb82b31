/*
 * Restyles the rows of a TimelineAdapter for the alarm screen. The base class binds each header
 * and event row first, and these overrides then recolor the row with the alarm activity's gray
 * text color and the color given at construction. Each event row also gets a
 * ScheduleItemClickListener that carries its group and child position. activity2 keeps the
 * AlarmActivity, and ScheduleItemClickListener reads it to start the next screen.
 */
package app.alarm;

import com.meldaro.mrpillster.R;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.notification.alarm.AlarmActivity;

import java.util.ArrayList;

import app.events.ui.TimelineAdapter;
import app.schedule.IntakeEvent;
import app.schedule.list.EventHolder;
import app.schedule.list.HeaderHolder;
import app.ui.CommonUtils;

public final class AlarmEventsAdapter extends TimelineAdapter {
    public final AlarmActivity activity2;
    public final int color;
    public final IntakeEvent event;

    public AlarmEventsAdapter(AlarmActivity alarmActivity, Activity activity, View view,
                              ArrayList groups, int color, IntakeEvent event) {
        super(activity, view, groups, false);
        this.activity2 = alarmActivity;
        this.color = color;
        this.event = event;
    }

    @Override
    public final void onBindHeader(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeader(holder, position);
        AlarmActivity alarmActivity = this.activity2;
        // The gray is resolved from the alarm activity's theme on each bind, so it follows that
        // theme rather than the base activity's.
        int textColor = CommonUtils.resolveThemeAttr(R.attr.colorTextGray, alarmActivity.getTheme());
        HeaderHolder header = (HeaderHolder)holder;
        header.titleView.setBackgroundColor(this.color);
        header.titleView.setTextColor(textColor);
        header.dividerView.setBackgroundColor(textColor);
    }

    @Override
    public final void onBindItem(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int position) {
        super.onBindItem(holder, groupPosition, childPosition, position);
        // The listener captures only the positions at bind time, and on click it looks the event
        // up again by them in the adapter's groups.
        holder.itemView.setOnClickListener(new ScheduleItemClickListener(this, this.event, groupPosition, childPosition));
        AlarmActivity alarmActivity = this.activity2;
        int textColor = CommonUtils.resolveThemeAttr(R.attr.colorTextGray, alarmActivity.getTheme());
        EventHolder eventHolder = (EventHolder)holder;
        eventHolder.nameView.setTextColor(textColor);
        eventHolder.subtitleView.setTextColor(textColor);
        // INVISIBLE hides the checkbox but keeps its space in the row.
        eventHolder.checkBox.setVisibility(View.INVISIBLE);
        // The food icon takes a fixed color resource, while the deferred and comment icons below
        // use the gray text color.
        CommonUtils.tintDrawable(eventHolder.foodIcon.getDrawable(),
                ContextCompat.getColor(alarmActivity, 2131100629));
        CommonUtils.tintDrawable(eventHolder.deferredIcon.getDrawable(), textColor);
        CommonUtils.tintDrawable(eventHolder.commentIcon.getDrawable(), textColor);
        CommonUtils.hideView(eventHolder.typeIcon);
    }
}
