/*
 * Supplies the rows of a home-screen collection widget that lists today's measures and medications
 * for the profile id passed in the service intent. onDataSetChanged rebuilds the shared eventItems
 * list by querying both kinds of event, sorting pending events ahead of complete or skipped ones,
 * and inserting HeaderEvent rows for night, morning, afternoon, evening and taken sections.
 * getCount, getViewAt and getItemId then read that same list by position, so a refresh must run
 * before they are used. getViewAt renders either a header row or an event row, and each event row
 * gets fill-in intents whose extras tell a tap on the lock icon apart from a tap on the row.
 */
package com.meldaro.mrpillster.widgets.todaylist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.common.measures.HeaderEvent;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureType;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Holds the sorted events with HeaderEvent rows inserted among them, so every position used by
     * getViewAt and getItemId counts header rows too.
     */
    private List<Event> eventItems = new ArrayList<>();
    /**
     * Maps each section to the index of its first event in the sorted list before any header is
     * inserted; it is recreated on every refresh.
     */
    private Map<HeaderType, Integer> headersMap;
    private Context context;
    private int profileId;

    public TodayListRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // -2 is used when the extra is absent; getViewAt checks for it to decide whether each row
        // shows its event's profile bitmap.
        profileId = intent.getIntExtra("com.meldaro.mrpillster.profile_id", -2);
    }

    /**
     * Public static entry point, so that the comparator can be passed as a method reference, as
     * sortBySchedule does.
     */
    public static int compareBySchedule(Event entry1, Event entry2) {
        return compareEventsBySchedule(entry1, entry2);
    }

    /**
     * Rasterizes a drawable at its intrinsic size so it can be passed through setImageViewBitmap.
     * createBitmap throws on a width or height of 0 or less, so a drawable without an intrinsic
     * size is drawn at the platform icon size.
     */
    private static Bitmap getBitmapFromVectorDrawable(Drawable drawable) {
        drawable = DrawableCompat.wrap(drawable).mutate();

        int fallbackSize = Resources.getSystem().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallbackSize,
                drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallbackSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A Drawable's default bounds are empty, so without this it would draw nothing onto the
        // bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Pending events sort before complete or skipped ones. Within each group, events sort by
     * schedule, and events with equal schedules sort by food action weight, lighter first, with
     * events that have no food action type before the others.
     */
    private static int compareEventsBySchedule(Event entry1, Event entry2) {
        if (entry1.isCompleteOrSkipped() && !entry2.isCompleteOrSkipped()) {
            return 1;
        } else if (!entry1.isCompleteOrSkipped() && entry2.isCompleteOrSkipped()) {
            return -1;
        } else {
            if (entry1.schedule.equals(entry2.schedule)) {
                if (entry1.foodActionType == null || entry2.foodActionType == null) {
                    // When either value is null, a null sorts first: entry1 null and entry2 set
                    // gives -1, both null gives 0, and entry1 set with entry2 null gives 1.
                    return entry1.foodActionType == null ? (entry2.foodActionType == null ? 0 : -1) : 1;
                }
                if (entry1.foodActionType.getWeight() > entry2.foodActionType.getWeight()) {
                    return 1;
                } else if (entry1.foodActionType.getWeight() < entry2.foodActionType.getWeight()) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                return entry1.schedule.compareTo(entry2.schedule);
            }
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Today's date with the time cleared is the key for both day queries.
        Calendar dateToSearch = DateUtils.clearTime(Calendar.getInstance());
        eventItems.clear();
        eventItems.addAll(HelperFactory.getHelper().getAllMeasuresInDay(dateToSearch.getTime(), profileId));
        eventItems.addAll(HelperFactory.getHelper().getAllMedicationsInDay(dateToSearch.getTime(), profileId));
        // Measures were added before medications, and Collections.sort is stable, so a measure and
        // a medication that compare equal keep that order.
        sortBySchedule(eventItems);
        headersMap = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        // Because pending events sort first, the first complete or skipped event marks where the
        // TAKEN section starts, and the loop stops there.
        for (int i = 0; i < eventItems.size(); i++) {
            Event event = eventItems.get(i);
            calendar.setTime(event.getTakenOrScheduleDate());
            int eventHour = calendar.get(Calendar.HOUR_OF_DAY);

            boolean completeOrSkipped = event.isCompleteOrSkipped();
            if (completeOrSkipped) {
                headersMap.put(HeaderType.TAKEN, i);
                break;
            } else if (eventHour >= Prefs.getDayTimeNightStart(context)
                    && eventHour < Prefs.getDayTimeMorningStart(context)) {
                // putIfNeeded keeps only the first index seen, so the header lands above the
                // earliest event of that section.
                putIfNeeded(HeaderType.NIGHT, i);
            } else if (eventHour >= Prefs.getDayTimeMorningStart(context)
                    && eventHour < Prefs.getDayTimeAfternoonStart(context)) {
                putIfNeeded(HeaderType.MORNING, i);
            } else if (eventHour >= Prefs.getDayTimeAfternoonStart(context)
                    && eventHour < Prefs.getDayTimeEveningStart(context)) {
                putIfNeeded(HeaderType.AFTERNOON, i);
            } else if (eventHour >= Prefs.getDayTimeEveningStart(context)
                    && eventHour < Prefs.getDayTimeEveningEnd(context)) {
                putIfNeeded(HeaderType.EVENING, i);
            }
        }

        if (!headersMap.isEmpty()) {
            // Each inserted header shifts the positions of the following ones
            int k = 0;
            // Example: NIGHT at 0, MORNING at 2 and TAKEN at 5 insert headers at 0, 3 and 7, since
            // k is 1 and then 2. The offset holds only while each section inserted here starts
            // after the ones inserted before it.
            if (headersMap.containsKey(HeaderType.NIGHT)) {
                eventItems.add(headersMap.get(HeaderType.NIGHT),
                        new HeaderEvent(context.getString(R.string.night), HeaderType.NIGHT));
                k++;
            }

            if (headersMap.containsKey(HeaderType.MORNING)) {
                eventItems.add(headersMap.get(HeaderType.MORNING) + k,
                        new HeaderEvent(context.getString(R.string.morning), HeaderType.MORNING));
                k++;
            }

            if (headersMap.containsKey(HeaderType.AFTERNOON)) {
                eventItems.add(headersMap.get(HeaderType.AFTERNOON) + k,
                        new HeaderEvent(context.getString(R.string.afternoon), HeaderType.AFTERNOON));
                k++;
            }

            if (headersMap.containsKey(HeaderType.EVENING)) {
                eventItems.add(headersMap.get(HeaderType.EVENING) + k,
                        new HeaderEvent(context.getString(R.string.evening), HeaderType.EVENING));
                k++;
            }

            // TAKEN is inserted last because completed and skipped events sort after all pending
            // ones.
            if (headersMap.containsKey(HeaderType.TAKEN)) {
                eventItems.add(headersMap.get(HeaderType.TAKEN) + k,
                        new HeaderEvent(context.getString(R.string.taken), HeaderType.TAKEN));
            }
        }
    }

    /**
     * A later event in the same hour range must not move a section's header, so an existing entry
     * is left unchanged.
     */
    private void putIfNeeded(HeaderType header, int index) {
        if (headersMap.containsKey(header)) {
            return;
        }
        headersMap.put(header, index);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return eventItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Event event = eventItems.get(position);

        final RemoteViews row;
        boolean isHeader = event instanceof HeaderEvent;
        if (!isHeader) {
            row = new RemoteViews(context.getPackageName(), R.layout.item_today_list_widget);

            // A closed lock marks a complete or skipped event, and an open lock marks a pending
            // one.
            row.setImageViewResource(R.id.widgetTakeImageView, event.isCompleteOrSkipped() ? R.drawable.ic_lock_closed : R.drawable.ic_lock_open);

            String iconName;
            int iconColor;
            if (event.isMedication()) {
                Medicine medicine = ((Medication) event).medicine;
                iconName = medicine.iconName;
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, which would fail this row.
                iconColor = Color.parseColor(medicine.iconColor);
            } else {
                MeasureType measureType = ((Measure) event).measureType;
                iconName = measureType.iconName;
                iconColor = Color.parseColor(measureType.iconColor);
            }

            // The drawable is mutated before tinting so the color applies only to this instance;
            // it is then rasterized, because the icon reaches the widget through
            // setImageViewBitmap.
            Drawable iconDrawable = context.getDrawable(Utils.getDrawableResByName(context, iconName)).mutate();
            Utils.colorDrawable(context, iconDrawable, iconColor);

            row.setImageViewBitmap(R.id.widgetListItemIconImageView, getBitmapFromVectorDrawable(iconDrawable));

            row.setTextViewText(R.id.widgetTitleTextView, event.getEventTitle(context, true));

            // This condition is true only for a measure whose type has the PICTURE value type;
            // such rows show an image in place of the text value.
            if (!event.isMedication() && (event.isMedication() || ((Measure) event).measureType.measureValueType == MeasureValueType.PICTURE)) {
                Measure measure = ((Measure) event);
                row.setViewVisibility(R.id.widgetEventImageView, View.VISIBLE);
                row.setViewVisibility(R.id.widgetEventValueTextView, View.GONE);
                if (measure.measureType.measureValueType == MeasureValueType.PICTURE && event.isComplete()) {
                    // The stored value is truncated to an int to look up the picture. A result of
                    // -1 means there is no picture, so the image view keeps its layout default.
                    int res = MeasureValueType.getPictureResIdForValue((int) measure.firstValue, false);
                    if (res != -1) {
                        row.setImageViewResource(R.id.widgetEventImageView, res);
                    }
                }
            } else {
                row.setViewVisibility(R.id.widgetEventImageView, View.GONE);
                row.setViewVisibility(R.id.widgetEventValueTextView, View.VISIBLE);
                row.setTextViewText(R.id.widgetEventValueTextView, event.getEventFormattedValue());
            }

            row.setViewVisibility(R.id.widgetFoodActionTypeImageView, View.VISIBLE);
            if (event.foodActionType != null) {
                row.setImageViewResource(R.id.widgetFoodActionTypeImageView, event.foodActionType.getIconResId());
            } else {
                row.setViewVisibility(R.id.widgetFoodActionTypeImageView, View.GONE);
            }

            row.setViewVisibility(R.id.widgetScheduleTypeImageView, View.VISIBLE);
            // A missed or skipped state takes priority over deferred, which takes priority over a
            // comment marker; with none of these the icon is hidden.
            if (event.isMissed() || event.isSkipped()) {
                row.setImageViewResource(R.id.widgetScheduleTypeImageView, R.drawable.ic_schedule_skipped);
            } else if (event.isDeferred()) {
                row.setImageViewResource(R.id.widgetScheduleTypeImageView, R.drawable.defer_clock);
            } else {
                if (!TextUtils.isEmpty(event.comments)) {
                    row.setImageViewResource(R.id.widgetScheduleTypeImageView, R.drawable.ic_comment);
                } else {
                    row.setViewVisibility(R.id.widgetScheduleTypeImageView, View.GONE);
                }
            }

            row.setViewVisibility(R.id.widgetProfileImageView, View.VISIBLE);
            // With no profile id in the intent, each row shows the bitmap of its own event's
            // profile.
            if (profileId == -2) {
                row.setImageViewBitmap(R.id.widgetProfileImageView, TodayListAppWidgetProvider.getBitmapForProfile(context, event.profile));
            } else {
                row.setViewVisibility(R.id.widgetProfileImageView, View.GONE);
            }

            // Complete or skipped rows share one neutral color, and pending rows are colored by
            // kind, medication or measure.
            if (event.isCompleteOrSkipped()) {
                setBackgroundColor(row, R.id.item_measure, R.color.whiteTwo);
            } else {
                setBackgroundColor(row, R.id.item_measure, event.isMedication() ? R.color.pinkishOrange : R.color.skyBlue);
            }

            setClickIntents(event, row);
        } else {
            row = new RemoteViews(context.getPackageName(), R.layout.item_widget_header);
            HeaderEvent headerEvent = (HeaderEvent) event;

            row.setTextViewText(R.id.textView, headerEvent.headerText);
            // The taken header uses the completed-row color, and the other headers use the
            // medication color.
            setBackgroundColor(row, R.id.item_header, headerEvent.headerType == HeaderType.TAKEN ? R.color.whiteTwo : R.color.pinkishOrange);
        }

        return row;
    }

    private void setBackgroundColor(RemoteViews view, @IdRes int viewId, @ColorRes int colorId) {
        // RemoteViews invokes the setter by name in the host process, so the color resource is
        // resolved to an int here first.
        view.setInt(viewId, "setBackgroundColor", ContextCompat.getColor(context, colorId));
    }

    /**
     * Builds two fill-in intents with the same profile and event-id extras. The one on the lock
     * icon is marked onCheckBoxClick and the one on the whole row is marked onItemClick, so the
     * receiver can tell the two taps apart.
     */
    private void setClickIntents(Event event, RemoteViews row) {
        Intent fillInIntentChecked = new Intent();
        fillInIntentChecked.putExtra("com.meldaro.mrpillster.profile_id", event.profile.id);
        if (event.isMedication()) {
            fillInIntentChecked.putExtra("com.meldaro.mrpillster.medication_id", event.id);
        } else {
            fillInIntentChecked.putExtra("com.meldaro.mrpillster.measure_id", event.id);
        }
        fillInIntentChecked.putExtra("onCheckBoxClick", "onCheckBoxClick");
        // setOnClickFillInIntent merges these extras into the collection's pending intent template
        // when the view is tapped.
        row.setOnClickFillInIntent(R.id.widgetTakeImageView, fillInIntentChecked);

        Intent fillInIntent = new Intent();
        boolean isHeader = event instanceof HeaderEvent;
        if (!isHeader) {
            fillInIntent.putExtra("com.meldaro.mrpillster.profile_id", event.profile.id);
            if (event.isMedication()) {
                fillInIntent.putExtra("com.meldaro.mrpillster.medication_id", event.id);
            } else {
                fillInIntent.putExtra("com.meldaro.mrpillster.measure_id", event.id);
            }
        }

        // item_event_id carries the event id whether the event is a medication or a measure,
        // alongside the typed id extra.
        fillInIntent.putExtra("item_event_id", event.id);
        fillInIntent.putExtra("onItemClick", "onItemClick");
        row.setOnClickFillInIntent(R.id.item_measure, fillInIntent);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row layouts: event rows and header rows.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current list, which includes header rows.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void sortBySchedule(List<Event> scheduleItems) {
        Collections.sort(scheduleItems, TodayListRemoteViewsFactory::compareBySchedule);
    }

    /**
     * Section keys for headersMap and HeaderEvent; TAKEN marks the block of complete or skipped
     * events at the end of the list.
     */
    public enum HeaderType {NIGHT, MORNING, AFTERNOON, EVENING, TAKEN}
}
