/*
 * Binds one intake event into a schedule or timeline row: texts, one status icon, type and food
 * icons, checkbox, colours and an optional profile avatar. Every view is set again on each bind
 * because RecyclerView reuses holders, so anything left untouched would show the previous event's
 * state. A null checked listener makes the row read-only with a ticked, disabled box. A changed
 * event greys the row out and disables the box.
 */
package app.schedule.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.EventClickListener;
import app.events.ui.TimelineAdapter;
import app.reminder.ReminderListener;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;

public final class EventHolder
extends RecyclerView.ViewHolder {

    public final ImageView commentIcon;

    public final ImageView deferredIcon;

    public final ImageView foodIcon;

    /**
     * Read only in bind: when true, untaken measure rows get the highlight background instead of a
     * transparent one.
     */
    public boolean highlightEnabled = true;

    public final ImageView missedIcon;

    public final TextView nameView;

    public final ImageView profileIcon;

    public final ImageView typeIcon;

    public final CheckBox checkBox;

    public final TextView warningView;

    public final VectorTextView subtitleView;

    public EventHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.title);
        subtitleView = view.findViewById(R.id.description);
        checkBox = view.findViewById(R.id.check);
        warningView = view.findViewById(R.id.warning);
        foodIcon = view.findViewById(R.id.food_action_icon);
        typeIcon = view.findViewById(R.id.event_type_icon);
        deferredIcon = view.findViewById(R.id.deferred_icon);
        missedIcon = view.findViewById(R.id.missed_icon);
        commentIcon = view.findViewById(R.id.comment_icon);
        profileIcon = view.findViewById(R.id.profile_icon);
    }

    public final void bind(IntakeEvent event, ReminderListener listener,
            CompoundButton.OnCheckedChangeListener checkedListener, TimelineAdapter adapter) {
        Context context = itemView.getContext();
        nameView.setText(event.getDescription(context, true));
        subtitleView.setText(event.getTitle());
        // All three status icons are hidden first, then at most one is shown, by priority:
        // deferred, then missed or skipped, then a non-blank comment.
        View[] icons = {
                this.missedIcon,
                this.deferredIcon,
                this.commentIcon
        };
        for (View icon : icons) {
            icon.setVisibility(View.INVISIBLE);
        }
        if (event.status == EventStatus.Deferred) {
            deferredIcon.setVisibility(View.VISIBLE);
        } else if (event.status == EventStatus.Missed || event.isSkipped()) {
            missedIcon.setVisibility(View.VISIBLE);
        } else if (CommonUtils.isNotBlank(event.comments)) {
            commentIcon.setVisibility(View.VISIBLE);
        }

        event.showIcon(context, typeIcon);

        // The listener is detached before setChecked so restoring a recycled row's state does not
        // fire the previous event's listener; the box is ticked for both taken and skipped events.
        if (checkedListener != null) {
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(event.isTaken() || event.isSkipped());
            checkBox.setOnCheckedChangeListener(checkedListener);
        }
        // The adapter argument is passed through to the click listener; ScheduleAdapter supplies
        // null here.
        itemView.setOnClickListener(new EventClickListener(this, event, adapter, listener, 1));

        // The food icon stays hidden for a null type and for ordinal 0 or any ordinal above 3;
        // ordinals 1 to 3 each pick their own image.
        foodIcon.setVisibility(View.INVISIBLE);
        if (event.foodActionType != null) {
            switch (event.foodActionType.ordinal()) {
                case 1:
                    foodIcon.setImageResource(2131231251);
                    foodIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    foodIcon.setImageResource(2131231326);
                    foodIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    foodIcon.setImageResource(2131231247);
                    foodIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // A changed event is drawn dimmed with the warning visible and the box disabled; mutate()
        // keeps the tint from reaching other views sharing the same drawable state.
        if (event.changed) {
            nameView.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextDark, context.getTheme()));
            subtitleView.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextDark, context.getTheme()));
            warningView.setVisibility(View.VISIBLE);
            checkBox.setEnabled(false);
            CommonUtils.tintDrawable(foodIcon.getDrawable().mutate(), CommonUtils.resolveThemeAttr(R.attr.colorTextUnselectItem, context.getTheme()));
        } else {
            nameView.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextRegular, context.getTheme()));
            subtitleView.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorTextRegular, context.getTheme()));
            CommonUtils.hideView(warningView);
            itemView.setEnabled(true);
            // Without a checked listener the box is forced ticked and disabled, so the row can
            // show completion but never change it.
            if (checkedListener == null) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }
        }

        // Compound drawables are cleared on every bind so a picture from a recycled row does not
        // remain.
        subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        boolean isMedication = event instanceof Medication;
        Measure measure;
        if (!isMedication) {
            measure = (Measure)event;
            subtitleView.setCompoundDrawablePadding((int) context.getResources().getDimension(2131166322));
            // Only taken picture-type measures show an image, chosen from firstValue cast to int;
            // -1 from getImageResource leaves the drawable null, which keeps the slot empty.
            if (measure.measureType.measureValueType == MeasureValueType.PICTURE && event.status == EventStatus.Taken) {
                int imageRes = MeasureValueType.getImageResource((int)measure.firstValue, true);
                Drawable drawable = null;
                if (imageRes != -1) {
                    drawable = ContextCompat.getDrawable(context, imageRes);
                }
                if (event.changed) {
                    CommonUtils.tintDrawable(drawable, CommonUtils.resolveThemeAttr(R.attr.colorTextUnselectItem, context.getTheme()));
                }
                subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }
        // Background priority: taken or skipped rows use the selected-section colour, then untaken
        // measures when highlightEnabled, otherwise transparent.
        if (event.isTaken() || event.isSkipped()) {
            itemView.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorSectionSelected, context.getTheme()));
        } else if (!isMedication && highlightEnabled) {
            itemView.setBackgroundColor(CommonUtils.resolveThemeAttr(R.attr.colorMeasureHighlight, context.getTheme()));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The avatar is shown only when CommonUtils.getDefaultFirstHour returns -2; GONE
        // otherwise, so it takes no width.
        if (CommonUtils.getDefaultFirstHour(context) == -2) {
            profileIcon.setVisibility(View.VISIBLE);
            event.profile.loadAvatar(context, profileIcon);
        } else {
            profileIcon.setVisibility(View.GONE);
        }
    }
}
