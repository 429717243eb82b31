/*
 * Feeds rows to a home-screen collection widget that lists today's intake events. onDataSetChanged
 * loads the day's measures and medications into items, sorts them, notes where each day part and
 * the done group begin, and inserts a header entry before each one. getCount and getViewAt then
 * read that same list, building a header row or a full event row with tinted icon, status markers
 * and click fill-in intents. context, displayMode and items must be set before the first reload,
 * because onCreate does nothing and items is cleared in place.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.VectorDrawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.e_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.widgets.todaylist.TodayListAppWidgetProvider;

import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import app.menu.NullIconMenuItem;
import app.schedule.IntakeEvent;
import app.ui.CommonUtils;
import app.ui.EntryComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

public final class TodayListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Passed to both event queries; the value -2 also makes every event row show its profile's
     * avatar.
     */
    public int displayMode;

    public Context context;

    /**
     * After a reload, this list holds events mixed with NullIconMenuItem headers, and its
     * positions are the widget's row positions.
     */
    public ArrayList<IntakeEvent> items;

    /**
     * Maps each section to the index of its first event in the sorted list, measured before any
     * header is inserted.
     */
    public HashMap<DayPart, Integer> slotIndexes;

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        Calendar calendar = Calendar.getInstance();
        // Both queries take this same date with its time cleared, so they return events for the
        // current day.
        CommonUtils.clearTime(calendar);

        // The list is refilled in place rather than replaced, so getCount and getViewAt keep
        // reading the same object.
        items.clear();
        items.addAll(e_2.a_5.getEventsForDay(calendar.getTime(), displayMode,
                Measure.class));
        items.addAll(e_2.a_5.getEventsForDay(calendar.getTime(), displayMode,
                Medication.class));

        // Slot detection below depends on list order, so the sort must come first.
        Collections.sort(items, new EntryComparator(2));
        slotIndexes = new HashMap<>();
        Calendar cal = Calendar.getInstance();

        // Counts headers inserted so far; each one pushes every later item one place down.
        int shift = 0;
        for (int i = 0; i < items.size(); i++) {
            IntakeEvent intakeEvent = items.get(i);
            cal.setTime(intakeEvent.getEffectiveTime());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The first done event ends the scan, so it and every item after it fall under the
            // TAKEN header, whether done or not.
            if (intakeEvent.isDone()) {
                slotIndexes.put(DayPart.TAKEN, i);
                break;
            }
            // Each hour is tested against the configured boundaries. For example, with morning 8,
            // noon 12 and evening 18, an event at 13:30 has hour 13 and lands in AFTERNOON. An
            // hour that matches no range gets no slot and stays under the preceding header.
            if (hour >= CommonUtils.getIntPref(0, context.getString(R.string.pref_night_start_key), context)
                    && hour < CommonUtils.getDefaultMorningHour(context)) {
                putSlot(DayPart.NIGHT, i);
            } else if (hour >= CommonUtils.getDefaultMorningHour(context) && hour < CommonUtils
                    .getDefaultNoonHour(context)) {
                putSlot(DayPart.MORNING, i);
            } else if (hour >= CommonUtils.getDefaultNoonHour(context) && hour < CommonUtils
                    .getDefaultEveningHour(context)) {
                putSlot(DayPart.AFTERNOON, i);
            } else if (hour >= CommonUtils.getDefaultEveningHour(context) && hour < CommonUtils
                    .getIntPref(24, context.getString(R.string.pref_night_end_key), context)) {
                putSlot(DayPart.EVENING, i);
            }
        }

        // Insert a header before the first item of each slot; every insertion shifts the later indexes
        if (!slotIndexes.isEmpty()) {
            // Example: with NIGHT at 0, MORNING at 2 and TAKEN at 5, headers go to 0, then 2+1=3,
            // then 5+2=7. This only works while slot indexes rise in the order of these checks.
            if (slotIndexes.containsKey(DayPart.NIGHT)) {
                items.add(slotIndexes.get(DayPart.NIGHT), new NullIconMenuItem(context.getString
                        (R.string.night), DayPart.NIGHT));
                shift++;
            }
            if (slotIndexes.containsKey(DayPart.MORNING)) {
                items.add(slotIndexes.get(DayPart.MORNING) + shift, new NullIconMenuItem(context
                        .getString(R.string.morning), DayPart.MORNING));
                shift++;
            }
            if (slotIndexes.containsKey(DayPart.AFTERNOON)) {
                items.add(slotIndexes.get(DayPart.AFTERNOON) + shift, new NullIconMenuItem(context
                        .getString(R.string.afternoon), DayPart.AFTERNOON));
                shift++;
            }
            if (slotIndexes.containsKey(DayPart.EVENING)) {
                items.add(slotIndexes.get(DayPart.EVENING) + shift, new NullIconMenuItem(context
                        .getString(R.string.evening), DayPart.EVENING));
                shift++;
            }
            // Nothing is inserted after this header, so shift is not increased.
            if (slotIndexes.containsKey(DayPart.TAKEN)) {
                items.add(slotIndexes.get(DayPart.TAKEN) + shift, new NullIconMenuItem(context
                        .getString(R.string.taken), DayPart.TAKEN));
            }
        }
    }

    /**
     * Keeps only the first index seen for a section, so its header lands before that section's
     * earliest event.
     */
    public void putSlot(DayPart dayPart, int i) {
        if (!slotIndexes.containsKey(dayPart)) {
            slotIndexes.put(dayPart, i);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(final int position) {
        IntakeEvent intakeEvent = items.get(position);
        RemoteViews row;
        // A header entry stores its section in icon; the TAKEN header gets a green background and
        // all other headers get yellow.
        if (intakeEvent instanceof NullIconMenuItem) {
            row = new RemoteViews(context.getPackageName(), R.layout.intake_event_row_null);
            row.setTextViewText(R.id.title_text_view, ((NullIconMenuItem) intakeEvent).title);
            row.setInt(R.id.header_layout, "setBackgroundColor", ContextCompat.getColor(this.context,
                    ((NullIconMenuItem) intakeEvent).icon == DayPart.TAKEN ? R.color.green_transparent : R.color.yellow_transparent));
        } else {
            row = new RemoteViews(context.getPackageName(), R.layout.intake_event_row);

            row.setImageViewResource(R.id.action_button, intakeEvent
                    .isDone() ? R.drawable.box_checked_blue_4x : R.drawable.box_unchecked_4x);

            // Any event that is not a Medication is cast to Measure, so items must hold only these
            // two event types besides headers.
            boolean med = intakeEvent instanceof Medication;
            String iconName;
            int iconColor;

            if (med) {
                Medicine medicine = ((Medication) intakeEvent).medicine;
                iconName = medicine.iconName;
                // Color.parseColor throws IllegalArgumentException if the stored colour string
                // cannot be parsed.
                iconColor = Color.parseColor(medicine.iconColor);
            } else {
                MeasureType measureType = ((Measure) intakeEvent).measureType;
                iconName = measureType.iconName;
                iconColor = Color.parseColor(measureType.iconColor);
            }

            int iconResId = CommonUtils.getDrawableResId(context, iconName);

            // mutate() gives this drawable its own state, so the tint below does not change other
            // users of the same resource.
            Drawable eventIcon = context.getDrawable(iconResId).mutate();

            // Only these four drawable types are tinted; any other type is drawn in its own
            // colours.
            if (eventIcon instanceof ShapeDrawable) {
                ((ShapeDrawable) eventIcon).getPaint().setColor(iconColor);
            } else if (eventIcon instanceof GradientDrawable) {
                ((GradientDrawable) eventIcon).setColor(iconColor);
            } else if (eventIcon instanceof ColorDrawable) {
                ((ColorDrawable) eventIcon).setColor(iconColor);
            } else if (eventIcon instanceof VectorDrawable) {
                ((VectorDrawable) eventIcon).setColorFilter(new PorterDuffColorFilter
                        (iconColor, PorterDuff.Mode.SRC_ATOP));
            }

            Drawable iconDrawable = eventIcon.mutate();
            // createBitmap throws on a width or height of 0 or less, so a drawable without an
            // intrinsic size is drawn at the platform icon size.
            int fallbackSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
            int iconWidth = iconDrawable.getIntrinsicWidth() > 0 ? iconDrawable.getIntrinsicWidth() : fallbackSize;
            int iconHeight = iconDrawable.getIntrinsicHeight() > 0 ? iconDrawable.getIntrinsicHeight() : fallbackSize;
            // RemoteViews cannot take a Drawable object, so the tinted icon is painted onto an
            // ARGB_8888 bitmap and sent as that bitmap.
            Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds match the canvas, so the drawable fills the whole bitmap.
            iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            iconDrawable.draw(canvas);
            row.setImageViewBitmap(R.id.icon_image_view, bitmap);
            row.setTextViewText(R.id.name_text_view, intakeEvent.getDescription(context, true));

            // Medications and non-picture measures show their title as text; picture measures show
            // an image instead.
            if (med || ((Measure) intakeEvent).measureType.measureValueType != MeasureValueType
                    .PICTURE) {
                row.setViewVisibility(R.id.picture_image_view, View.GONE);
                row.setViewVisibility(R.id.value_text_view, View.VISIBLE);
                row.setTextViewText(R.id.value_text_view, intakeEvent.getTitle());
            } else {
                Measure measure = (Measure) intakeEvent;
                row.setViewVisibility(R.id.picture_image_view, View.VISIBLE);
                row.setViewVisibility(R.id.value_text_view, View.GONE);
                if (measure.measureType.measureValueType == MeasureValueType.PICTURE
                        && intakeEvent.isTaken()) {

                    // firstValue is truncated to an int before lookup, e.g. 2.7 becomes 2. A
                    // result of -1 leaves the image view as the layout defines it, which is also
                    // what happens while the measure is not yet taken.
                    int picRes = MeasureValueType.getImageResource((int) measure.firstValue, false);
                    if (picRes != -1) {
                        row.setImageViewResource(R.id.picture_image_view, picRes);
                    }
                }
            }

            // The marker shows the food action icon if one is set, and is hidden otherwise.
            row.setViewVisibility(R.id.special_marker, View.VISIBLE);
            if (intakeEvent.foodActionType != null) {
                row.setImageViewResource(R.id.special_marker, intakeEvent.foodActionType.iconResId);
            } else {
                row.setViewVisibility(R.id.special_marker, View.GONE);
            }

            row.setViewVisibility(R.id.comment_available, View.VISIBLE);
            // Status icons follow a priority: missed or skipped comes first, then deferred, then a
            // non-blank comment. If none applies, the view is hidden.
            if (intakeEvent.status == EventStatus.Missed || intakeEvent.isSkipped()) {
                row.setImageViewResource(R.id.comment_available, R.drawable.ic_skipped);
            } else if (intakeEvent.status == EventStatus.Deferred) {
                row.setImageViewResource(R.id.comment_available, R.drawable.ic_deferred);
            } else if (!CommonUtils.isBlank(intakeEvent.comments)) {
                row.setImageViewResource(R.id.comment_available, R.drawable.ic_comment);
            } else {
                row.setViewVisibility(R.id.comment_available, View.GONE);
            }

            row.setViewVisibility(R.id.avatar_small, View.VISIBLE);
            if (displayMode == -2) {
                Bitmap circularAvatar = TodayListAppWidgetProvider.createCircularAvatar(context, intakeEvent.profile);
                row.setImageViewBitmap(R.id.avatar_small, circularAvatar);
            } else {
                row.setViewVisibility(R.id.avatar_small, View.GONE);
            }

            // Done events get a green background; pending medications get yellow and pending
            // measures get white.
            if (intakeEvent.isDone()) {
                row.setInt(R.id.data_layout, "setBackgroundColor", ContextCompat.getColor(this.context, R.color.green_transparent));
            } else {
                int color = med ? R.color.yellow_transparent : R.color.white_transparent;
                row.setInt(R.id.data_layout, "setBackgroundColor", ContextCompat.getColor
                        (this.context, color));
            }

            // Fill-in intents are merged into the widget's click template. Each carries the
            // profile id plus either a medication id or a measure id. The onCheckBoxClick extra
            // tells checkbox taps apart from row taps.
            Intent action1Intent = new Intent();
            action1Intent.putExtra("com.meldaro.mrpillster.profile_id", intakeEvent.profile.id);
            if (intakeEvent instanceof Medication) {
                action1Intent.putExtra("com.meldaro.mrpillster.medication_id", intakeEvent.id);
            } else {
                action1Intent.putExtra("com.meldaro.mrpillster.measure_id", intakeEvent.id);
            }
            action1Intent.putExtra("onCheckBoxClick", "onCheckBoxClick");
            row.setOnClickFillInIntent(R.id.action_button, action1Intent);

            Intent rowIntent = new Intent();
            if (!(intakeEvent instanceof NullIconMenuItem)) {
                rowIntent.putExtra("com.meldaro.mrpillster.profile_id", intakeEvent.profile.id);
                if (intakeEvent instanceof Medication) {
                    rowIntent.putExtra("com.meldaro.mrpillster.medication_id", intakeEvent.id);
                } else {
                    rowIntent.putExtra("com.meldaro.mrpillster.measure_id", intakeEvent.id);
                }
            }
            // Row taps also carry the event id and an onItemClick marker, which tell the receiver
            // which event was opened.
            rowIntent.putExtra("item_event_id", intakeEvent.id);
            rowIntent.putExtra("onItemClick", "onItemClick");
            row.setOnClickFillInIntent(R.id.data_layout, rowIntent);
        }

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts, one for headers and one for events.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position in items, headers included.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
