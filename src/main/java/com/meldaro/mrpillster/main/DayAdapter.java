/*
 * Shows one day's events in a sectioned list, with one section per time-of-day range and a final
 * section that collects every completed or skipped event. setEvents must run first: it builds the
 * sections, sorts the events into them and refreshes the list. Each user action (checkbox, bottom
 * sheet take, defer, miss or delete) first finds the event's current section, then changes the
 * event's status. eventChanged then moves the event to its new section, notifies the affected rows
 * and saves it through HelperFactory. DayViewHolder renders the section headers and collapses
 * empty ones, while EventViewHolder renders one event row.
 */
package com.meldaro.mrpillster.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.SectionedRecyclerViewAdapter;
import com.meldaro.mrpillster.components.bottomsheets.EventInDayBottomSheetDialog;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.recipe.medicationslist.EventListAdapter;
import com.meldaro.mrpillster.entities.DayTime;
import com.meldaro.mrpillster.entities.common.Event;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.common.measures.MeasureValueType;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.navigation.IEventActionCallback;
import com.meldaro.mrpillster.utils.EntityUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DayAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> implements IEventActionCallback {

    /**
     * Sections in display order, including the taken section. setEvents fills it with the new-day
     * sections and appends taken last, so flat positions and section indexes both follow this
     * order.
     */
    private List<DayTime> days = new ArrayList<>();
    /**
     * The section for events that are complete or skipped, whatever their hour. It is null until
     * setEvents has run.
     */
    private DayTime taken;

    private Activity activity;
    private View snackbackAnchor;
    private FragmentManager fragmentManager;

    public DayAdapter(Activity activity, View snackbackAnchor, FragmentManager fragmentManager) {
        this.activity = activity;
        this.snackbackAnchor = snackbackAnchor;
        this.fragmentManager = fragmentManager;

        // Headers exist even for empty sections so that section indexes stay fixed;
        // onBindHeaderViewHolder then collapses the empty ones.
        shouldShowHeadersForEmptySections(true);
    }

    /**
     * The caller's list is sorted in place, so each section receives its events in schedule order.
     * Events whose hour matches no section are silently left out.
     */
    private void attachMedicationsToDayTimes(List<Event> eventList) {
        Collections.sort(eventList, DayAdapter::compareEventsBySchedule);
        for (Event event : eventList) {
            DayTime dayTime = getDateTimeForEvent(event);
            if (dayTime != null)
                dayTime.addEvent(event);
        }
    }

    /**
     * oldDayTime must be the section the event sat in before its status changed, which is why
     * callers look it up before calling take, untake, defer or intentionallyMiss. The old flat
     * position is captured before any list change. Both headers are refreshed because a section
     * can switch between empty and non-empty. The event is then moved, and an item move is
     * animated only when both positions are known. Otherwise the whole list is redrawn.
     */
    private void eventChanged(@NonNull Event event, @NonNull DayTime oldDayTime) {
        int oldPos = getPositionForItem(event);
        notifyItemChanged(getPositionForItem(oldDayTime));

        DayTime dayTime = getDateTimeForEvent(event);
        if (dayTime != null) {
            notifyItemChanged(getPositionForItem(dayTime));
        }

        oldDayTime.removeEvent(event);
        // An event whose hour falls in no section is dropped from the list, as in setEvents.
        if (dayTime != null) {
            dayTime.addEvent(event);
            dayTime.sortMedications();
        }

        // -1 when the event fell into no section and was not re-added, which forces
        // notifyDataSetChanged below.
        int newPos = dayTime != null ? getPositionForItem(event) : -1;
        if ((oldPos != -1) && (newPos != -1)) {
            notifyItemMoved(oldPos, newPos);
        } else {
            notifyDataSetChanged();
        }

        save(event);
    }

    /**
     * Complete or skipped events always map to taken. Other events are matched by the hour of
     * their schedule against each section's half-open range [startHour, endHour). When startHour >
     * endHour the range wraps past midnight: with 22 and 6, hour 23 matches (23 >= 22), hour 3
     * matches (6 > 3) and hour 12 does not. A section with equal start and end never matches. The
     * first match in list order wins, and null means no section fits.
     */
    private DayTime getDateTimeForEvent(Event event) {
        if (event.isComplete() || event.isSkipped()) {
            return taken;
        } else {
            for (DayTime dayTime : days) {
                Date time = event.schedule;
                Calendar cal = Calendar.getInstance();
                cal.setTime(time);
                if (dayTime.startHour < dayTime.endHour) {
                    if (dayTime.startHour <= cal.get(Calendar.HOUR_OF_DAY) && dayTime.endHour > cal.get(Calendar.HOUR_OF_DAY)) {
                        return dayTime;
                    }
                } else if (dayTime.startHour > dayTime.endHour) {
                    if (dayTime.startHour <= cal.get(Calendar.HOUR_OF_DAY) || dayTime.endHour > cal.get(Calendar.HOUR_OF_DAY)) {
                        return dayTime;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sorts earlier schedules first. On equal schedules, an event without a food type sorts before
     * one with a food type (false < true), and two food types compare by ascending weight; two
     * nulls compare as equal.
     */
    private static int compareEventsBySchedule(Event e1, Event e2) {
        if (e1.schedule.equals(e2.schedule)) {
            // Events without a food action type come first.
            if (e1.foodActionType == null || e2.foodActionType == null) {
                return Boolean.compare(e1.foodActionType != null, e2.foodActionType != null);
            }
            return Integer.compare(e1.foodActionType.getWeight(), e2.foodActionType.getWeight());
        } else {
            return e1.schedule.compareTo(e2.schedule);
        }
    }

    /**
     * Persists the event and rebinds its row at its current position, after it has already been
     * moved.
     */
    private void save(Event event) {
        HelperFactory.getHelper().updateEvent(activity, event, true, false);
        notifyItemChanged(getPositionForItem(event));
    }

    private static void setFoodStatus(@NonNull ImageView ivFoodStatus, @DrawableRes int resId) {
        ivFoodStatus.setImageResource(resId);
        Utils.showView(ivFoodStatus);
    }

    /**
     * Number of event rows in the given section, not counting its header.
     */
    @Override
    public int getItemCount(int sectionIndex) {
        return days.get(sectionIndex).getNumberOfMedications();
    }

    /**
     * Maps an object to its flat adapter position: each section takes one slot for its header,
     * followed by one slot per event. A DayTime matches by equals, and an event matches either by
     * equals or when obj equals the event's id. Example: section A with 2 events and section B
     * with 1 give A=0, A's events 1 and 2, B=3 and B's event 4. The method returns -1 when nothing
     * matches, and obj must be non-null.
     */
    public int getPositionForItem(Object obj) {
        int pos = 0;
        for (DayTime dayTime : days) {
            if (dayTime.equals(obj)) {
                return pos;
            }
            pos++;
            for (int j = 0; j < dayTime.getNumberOfMedications(); j++) {
                Event event = dayTime.getEvent(j);
                if (event.equals(obj) || obj.equals(event.id)) {
                    return pos;
                }
                pos++;
            }
        }
        return -1;
    }

    @Override
    public int getSectionCount() {
        return days.size();
    }

    /**
     * Switches the skipped state both ways: a skipped event is untaken, any other is intentionally
     * missed. The section is looked up before the change so that eventChanged can remove the event
     * from it.
     */
    public void intentionalMissEvent(@NonNull Event event) {
        DayTime dayTime = getDateTimeForEvent(event);
        if (event.isSkipped()) {
            event.untake();
        } else {
            event.intentionallyMiss();
        }
        eventChanged(event, dayTime);
    }

    /**
     * True when no section, the taken one included, holds an event. It is also true before
     * setEvents, when there are no sections at all.
     */
    public boolean isEmpty() {
        for (DayTime day : days) {
            if (!day.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
        DayTime dayTime = days.get(sectionIndex);
        DayViewHolder dayViewHolder = (DayViewHolder) holder;

        // Empty sections get a zero-size header, and the taken section uses the second card colour
        // to stand apart.
        dayViewHolder.dayTitle.setText(dayTime.title);
        dayViewHolder.setVisibility(!dayTime.isEmpty());
        dayViewHolder.itemView.setBackgroundColor(dayTime.equals(taken) ?
                Utils.getColorFromCurrentTheme(activity.getTheme(), R.attr.bgCardColorSecond) : Utils.getBackgroundColor(activity.getTheme()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int sectionIndex, int itemIndex, int relativePos) {
        final Event event = days.get(sectionIndex).getEvent(itemIndex);
        EventViewHolder eventViewHolder = (EventViewHolder) holder;

        // Per the CompoundButton listener contract, the second argument is the new checked state,
        // so setChecked(!oldValue) undoes the user's click. This is used where the click must not
        // change the box directly.
        eventViewHolder.bind(event, this, (button, oldValue) -> {
            if (event.isMedication() || event.isComplete()) {
                // A non-medication event in this branch is a completed measure. When measurements
                // are a premium feature not yet purchased, the box is reverted and the purchase
                // screen opens, but only if the host is MainActivity.
                if (!event.isMedication() && Prefs.isMeasurementPremiumFeature(activity) && !Prefs.isPurchased(activity)) {
                    if (activity instanceof MainActivity) {
                        button.setChecked(!oldValue);
                        ((MainActivity) activity).startBuyFullActivity("buy_full_measure_checked_");
                    }
                } else if (!event.isSkipped()) {
                    // Not skipped: take or untake. Skipped: clear the skip through
                    // intentionalMissEvent.
                    toggleEvent(event);
                } else {
                    intentionalMissEvent(event);
                }
            } else {
                if (!event.isMedication() && Prefs.isMeasurementPremiumFeature(activity) && !Prefs.isPurchased(activity)) {
                    if (activity instanceof MainActivity) {
                        button.setChecked(!oldValue);
                        ((MainActivity) activity).startBuyFullActivity("buy_full_measure_checked_");
                    }
                } else {
                    // An uncompleted measure needs a value first, so the box is reverted and the
                    // value dialog decides the outcome, with this adapter as its callback. A
                    // skipped measure is un-skipped instead.
                    button.setChecked(!oldValue);
                    if (event.status != EventStatus.Skipped) {
                        ((Measure) event).showValueDialog(activity, this, fragmentManager);
                    } else {
                        intentionalMissEvent(event);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int chunkType) {
        switch (chunkType) {
            case -2: // section header
                return new DayViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_day, parent, false));
            case -1: // event item
                return new EventViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_event, parent, false));
            default:
                // Any other view type yields null.
                return null;
        }
    }

    @Override
    public void onDeferCallback(Date time, Event event) {
        if (event.isComplete() || event.isSkipped()) {
            DayTime dayTime = getDateTimeForEvent(event);
            event.takenDate = time;
            eventChanged(event, dayTime);
        } else {
            DayTime dayTime = getDateTimeForEvent(event);
            event.defer(time);
            eventChanged(event, dayTime);
        }
    }

    @Override
    public void onDeleteCallback(Event event) {
        DayTime dayTime = getDateTimeForEvent(event);
        int pos = getPositionForItem(event);
        if ((dayTime != null) && (pos != -1)) {
            EntityUtils.deleteEventWithSnackbar(snackbackAnchor, event, pos, this, dayTime.getEvents());
        }
    }

    @Override
    public void onIntentionalMissCallback(Event event) {
        intentionalMissEvent(event);
    }

    @Override
    public void onTakeCallback(@NonNull Event event) {
        if (event.isMedication() || event.isComplete()) {
            toggleEvent(event);
        } else {
            ((Measure) event).showValueDialog(activity, this, fragmentManager);
        }
    }

    /**
     * The order matters here: taken must be assigned before events are attached, because
     * getDateTimeForEvent returns taken for complete or skipped events. It is appended only
     * afterwards so that it ends up as the last section.
     */
    public void setEvents(List<Event> eventList) {
        days.clear();
        days.addAll(DayTime.getNewDay(activity));

        taken = DayTime.getTaken(activity);

        attachMedicationsToDayTimes(eventList);

        days.add(taken);

        notifyDataSetChanged();
    }

    @Override
    public void toggleEvent(@NonNull Event event) {
        DayTime dayTime = getDateTimeForEvent(event);
        if (event.isComplete()) {
            event.untake();
        } else {
            event.take();
        }
        eventChanged(event, dayTime);
    }

    public static class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayTitle;
        public View separator;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayTitle = itemView.findViewById(R.id.day_title);
            separator = itemView.findViewById(R.id.separator);
        }

        /**
         * Hiding the view alone would still leave a row with size in the list, so a hidden header
         * also gets 0×0 layout params. Showing it restores WRAP_CONTENT height and MATCH_PARENT
         * width.
         */
        public void setVisibility(boolean visible) {
            ViewGroup.MarginLayoutParams layoutParams = ((RecyclerView.LayoutParams) itemView.getLayoutParams());
            if (visible) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                Utils.showView(itemView);
            } else {
                Utils.goneView(itemView);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Row holder for one event. Through the overload that takes an EventListAdapter it also serves
     * that adapter.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public VectorTextView dosage;
        public ImageView ivFoodStatus;
        public ImageView ivEventIcon;
        public CheckBox checkBox;
        public ImageView iconMissed;
        public ImageView iconComments;
        public ImageView iconDefered;
        public ImageView ivProfileIcon;
        TextView autoprolongation;

        /**
         * When true, an uncompleted measure gets the measure card background; otherwise it gets
         * none.
         */
        private boolean colorizeMeasureItem = true;

        public EventViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            dosage = itemView.findViewById(R.id.dosage);
            checkBox = itemView.findViewById(R.id.checkBox);
            autoprolongation = itemView.findViewById(R.id.autoprolongation);
            ivFoodStatus = itemView.findViewById(R.id.iv_food_status);
            ivEventIcon = itemView.findViewById(R.id.iv_event_icon);
            iconDefered = itemView.findViewById(R.id.icon_deferred);
            iconMissed = itemView.findViewById(R.id.icon_missed);
            iconComments = itemView.findViewById(R.id.icon_comments);
            ivProfileIcon = itemView.findViewById(R.id.iv_profile);
        }

        @SuppressLint("ResourceType")
        public void bind(Event event, IEventActionCallback eventActionCallback, @Nullable CompoundButton.OnCheckedChangeListener checkBoxListener) {
            bind(event, eventActionCallback, checkBoxListener, null);
        }

        @SuppressLint("ResourceType")
        public void bind(Event event, IEventActionCallback eventActionCallback, @Nullable CompoundButton.OnCheckedChangeListener checkBoxListener, EventListAdapter adapter) {
            Context context = itemView.getContext();
            title.setText(event.getEventTitle(context, true));

            dosage.setText(event.getEventFormattedValue());
            // At most one status icon shows, in this priority: deferred, then missed or skipped,
            // then comments.
            Utils.hideViews(iconMissed, iconDefered, iconComments);
            if (event.status == EventStatus.Deferred) {
                Utils.showView(iconDefered);
            } else if (event.isMissed() || event.isSkipped()) {
                Utils.showView(iconMissed);
            } else if (TextUtils.isNotEmpty(event.comments)) {
                Utils.showView(iconComments);
            }
            event.setIcon(context, ivEventIcon);

            // The listener is detached while the state is set, so that the programmatic change
            // does not fire it. With no listener the box is not touched here; the non-virtual
            // branch below sets it.
            if (checkBoxListener != null) {
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(event.isComplete() || event.isSkipped());
                checkBox.setOnCheckedChangeListener(checkBoxListener);
            }

            // Bottom sheet actions go to the adapter when one is given, and to eventActionCallback
            // otherwise.
            itemView.setOnClickListener(v -> showBottomSheet(event, adapter != null ? adapter : eventActionCallback));

            // The food icon is shown only for the three known food types and stays hidden for
            // null.
            Utils.hideView(ivFoodStatus);
            FoodActionType foodActionType = event.foodActionType;
            if (foodActionType != null) {
                switch (foodActionType) {
                    case BEFORE_FOOD_ACTION:
                        setFoodStatus(ivFoodStatus, R.drawable.ic_event_food_before);
                        break;
                    case WHILE_FOOD_ACTION:
                        setFoodStatus(ivFoodStatus, R.drawable.ic_event_food_while);
                        break;
                    case AFTER_FOOD_ACTION:
                        setFoodStatus(ivFoodStatus, R.drawable.ic_event_food_after);
                        break;
                }
            }

            // Virtual events are greyed out, marked as auto-prolonged and cannot be checked. The
            // food drawable is mutated before tinting so that the tint stays on this view's copy.
            if (event.isVirtual) {
                title.setTextColor(Utils.getGrayTextColor(context.getTheme()));
                dosage.setTextColor(Utils.getGrayTextColor(context.getTheme()));
                Utils.showView(autoprolongation);
                checkBox.setEnabled(false);
                Drawable wrapApkDrawable = ivFoodStatus.getDrawable().mutate();
                Utils.color(wrapApkDrawable, Utils.getUnselectItemColor(context.getTheme()));
            } else {
                title.setTextColor(Utils.getRegularTextColor(context.getTheme()));
                dosage.setTextColor(Utils.getRegularTextColor(context.getTheme()));
                Utils.goneView(autoprolongation);
                itemView.setEnabled(true);
                // Without a listener the row is shown as checked and read-only.
                if (checkBoxListener == null) {
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                }
            }

            // Clears any picture left over from an earlier bind of this holder.
            dosage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (!event.isMedication()) {
                Measure measure = (Measure) event;
                dosage.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.fab_margin));
                // A taken picture-type measure shows the picture for its first value, cut to an
                // int, at the end of the dosage text. A resource id of -1 means there is no
                // picture.
                if (measure.measureType.measureValueType == MeasureValueType.PICTURE && event.status == EventStatus.Taken) {
                    int pictureResIdForValue = MeasureValueType.getPictureResIdForValue((int) measure.firstValue, true);
                    Drawable drawableValue = null;
                    if (pictureResIdForValue != -1) {
                        drawableValue = ContextCompat.getDrawable(context, pictureResIdForValue);
                    }
                    if (event.isVirtual) {
                        if (drawableValue != null) {
                            // Mutated so that tinting a virtual event's picture stays on this
                            // view's copy.
                            drawableValue = drawableValue.mutate();
                        }
                        Drawable wrapApkDrawable = drawableValue;
                        Utils.color(wrapApkDrawable, Utils.getUnselectItemColor(context.getTheme()));
                    }
                    dosage.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableValue, null);
                }
            }

            // Background priority: completed or skipped first, then an uncolourised-check measure,
            // then transparent (0).
            if (event.isComplete() || event.isSkipped()) {
                itemView.setBackgroundColor(Utils.getColorFromCurrentTheme(context.getTheme(), R.attr.bgCardColorSecond));
            } else if (!event.isMedication() && colorizeMeasureItem) {
                itemView.setBackgroundColor(Utils.getColorFromCurrentTheme(context.getTheme(), R.attr.bgMeasureCardColor));
            } else {
                itemView.setBackgroundColor(0);
            }

            // The event's profile avatar is shown only when the current profile id is -2;
            // otherwise it is hidden, so a recycled row drops any old avatar.
            if (Prefs.getCurrentProfileId(context) == -2) {
                ivProfileIcon.setVisibility(View.VISIBLE);
                event.profile.loadAvatar(context, ivProfileIcon);
            } else {
                ivProfileIcon.setVisibility(View.GONE);
            }
        }

        /**
         * The event travels to the bottom sheet in its arguments. The item view's context must be
         * an AppCompatActivity for the cast to succeed.
         */
        private void showBottomSheet(Event entity, IEventActionCallback callback) {
            EventInDayBottomSheetDialog bottomSheetDialog = new EventInDayBottomSheetDialog();
            bottomSheetDialog.setCallback(callback);
            Bundle args = Utils.createArgs("com.meldaro.mrpillster.entity", entity);
            bottomSheetDialog.setArguments(args);
            bottomSheetDialog.show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "com.meldaro.mrpillster.fragment_dialog");
        }

        public void setColorizeMeasureItem(boolean colorizeMeasureItem) {
            this.colorizeMeasureItem = colorizeMeasureItem;
        }
    }
}
