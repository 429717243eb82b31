/*
 * Binds a list of EventSchedule items, each either a Recipe or a MeasureSchedule, into item_event
 * rows of a RecyclerView. bind() fills the title, icon, date range, period, remaining count,
 * notes, status and a three-segment progress strip. It queries the database helper for counts on
 * every bind and greys out rows whose schedule is completed. A row click goes to the
 * OnEntitySelected listener when one is set; otherwise it opens an EventActionsBottomSheetDialog
 * tied to the EventsListFragment set through setEventsListFragment. changed() and remove() find
 * items by equals() and notify only that position.
 */
package com.meldaro.mrpillster.components.statistics.notifications.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.IEntitySelectable;
import com.meldaro.mrpillster.components.common.OnEntitySelected;
import com.meldaro.mrpillster.components.statistics.notifications.EventActionsBottomSheetDialog;
import com.meldaro.mrpillster.components.statistics.notifications.EventsListFragment;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.entities.EventStatusCount;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.enums.CustomDateDuration;
import com.meldaro.mrpillster.entities.enums.CycleType;
import com.meldaro.mrpillster.entities.enums.EventScheduleStatus;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;
import com.meldaro.mrpillster.utils.DateUtils;
import com.meldaro.mrpillster.utils.EntityUtils;
import com.meldaro.mrpillster.utils.LocaleUtils;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;

import java.util.List;
import java.util.Locale;

public class EventsSchedulesAdapter extends RecyclerView.Adapter<EventsSchedulesAdapter.EventsViewHolder> implements IEntitySelectable {
    /**
     * The caller's list is stored directly, not copied, so remove() also shrinks the list the
     * caller passed in.
     */
    private final List<EventSchedule> items;
    /**
     * Needed on the click path when no listener is set: handleItemClick passes it to the sheet and
     * uses its activity's fragment manager.
     */
    private EventsListFragment eventsListFragment;
    private Context context;
    /**
     * When this is non-null, a row click is handed to it instead of opening the actions sheet.
     */
    private OnEntitySelected listener;
    /**
     * Chooses only the label of the remaining count, recipe or measure. Which database count is
     * shown depends on event.isRecipe().
     */
    private boolean isMedicationBase;

    public EventsSchedulesAdapter(@NonNull Context context, @NonNull List<EventSchedule> eventsSchedules, boolean isMedicationBase) {
        this.context = context;
        this.items = eventsSchedules;
        this.isMedicationBase = isMedicationBase;
    }

    @Override
    @NonNull
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be applied.
        return new EventsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventsViewHolder holder, int position) {
        EventSchedule item = items.get(position);
        holder.bind(item);
    }

    public void changed(@NonNull EventSchedule eventSchedule) {
        // indexOf compares with equals(). A schedule not in the list gives -1, and then nothing is
        // notified.
        int index = items.indexOf(eventSchedule);
        if (index != -1)
            notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void remove(@NonNull EventSchedule eventSchedule) {
        // Removes only the first equal item and notifies that single position, so the remaining
        // rows move rather than all rebinding. Absent items are ignored.
        int index = items.indexOf(eventSchedule);
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public void setEntitySelectedListener(OnEntitySelected listener) {
        this.listener = listener;
    }

    public void setEventsListFragment(@NonNull EventsListFragment eventsListFragment) {
        this.eventsListFragment = eventsListFragment;
    }

    /**
     * A non-static inner class, so every holder reads the adapter's context, listener,
     * eventsListFragment and isMedicationBase.
     */
    public class EventsViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView dosage;
        public final TextView startDate;
        public final VectorTextView status;
        public final TextView left;
        public final TextView period;
        public final TextView description;
        final ImageView ivRecipeMedicineIcon;
        final ImageView ivFoodStatus;
        final ImageView ivProfileIcon;
        final LinearLayout linearLayoutProgress;
        final TextView tvMissed;
        final TextView tvTaken;
        final TextView tvWhole;
        final TextView autoprolong;

        public EventsViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            dosage = (TextView) view.findViewById(R.id.tv_medicine_dosage);
            startDate = (TextView) view.findViewById(R.id.tv_medicine_date);
            ivFoodStatus = (ImageView) view.findViewById(R.id.iv_food_icon);
            status = (VectorTextView) view.findViewById(R.id.tv_medicine_status);
            autoprolong = (TextView) view.findViewById(R.id.medicine_autoprolong);
            left = (TextView) view.findViewById(R.id.tv_medicine_left_drugs);
            period = (TextView) view.findViewById(R.id.tv_medicine_period);
            description = (TextView) view.findViewById(R.id.medicine_description);
            ivRecipeMedicineIcon = (ImageView) view.findViewById(R.id.medicine_icon);
            linearLayoutProgress = (LinearLayout) view.findViewById(R.id.item_status_progress);
            tvMissed = (TextView) view.findViewById(R.id.tv_event_progress_missed);
            tvTaken = (TextView) view.findViewById(R.id.tv_event_progress_taken);
            tvWhole = (TextView) view.findViewById(R.id.tv_event_progress_wholedays);
            ivProfileIcon = (ImageView) view.findViewById(R.id.iv_profile_icon);
        }

        public void bind(@NonNull EventSchedule event) {
            // Called before any of the time-dependent reads below, getEventScheduleTimes and
            // getSingleMedicationTime.
            event.checkMedicationTimes();
            if (event.isRecipe()) {
                Recipe recipe = (Recipe) event;
                title.setText(recipe.medicine.name);
                // The recipe dosage line is shown only when the schedule has no per-time entries.
                // With one or more time entries it is hidden.
                if (event.getEventScheduleTimes().size() < 1) {
                    dosage.setText(EntityUtils.formatDosage(recipe.dosage, recipe.medicineUnit));
                    Utils.showView(dosage);
                } else
                    Utils.goneView(dosage);
                recipe.medicine.setIcon(context, ivRecipeMedicineIcon, recipe.isCompleted());
            } else {
                MeasureSchedule measureSchedule = (MeasureSchedule) event;
                title.setText(measureSchedule.measureType.name);
                // Each branch sets dosage visibility explicitly, because holders are recycled and
                // may still show the previous row's dosage.
                Utils.goneView(dosage);
                measureSchedule.measureType.setIcon(context, ivRecipeMedicineIcon, measureSchedule.isCompleted());
            }

            // Each food case shows its matching icon. Any other value hides the icon so a recycled
            // row does not keep a stale one.
            switch (event.foodActionType) {
                case BEFORE_FOOD_ACTION:
                    setFoodIcon(event, ivFoodStatus, itemView.getContext(), R.drawable.ic_food_action_before);
                    break;
                case WHILE_FOOD_ACTION:
                    setFoodIcon(event, ivFoodStatus, itemView.getContext(), R.drawable.ic_food_action_while);
                    break;
                case AFTER_FOOD_ACTION:
                    setFoodIcon(event, ivFoodStatus, itemView.getContext(), R.drawable.ic_food_action_after);
                    break;
                default:
                    ivFoodStatus.setVisibility(View.GONE);
            }

            String startDateString;
            // Numbers-first languages place each date before its label (date, start label, date,
            // end label). Other languages place each label before its date.
            if (LocaleUtils.isNumbersFirst(Prefs.getLang(context)))
                startDateString = DateUtils.formatDate(event.startDate) + " " + context.getString(R.string.start_date_long_format) + " " + DateUtils.formatDate(event.completeDate) + " " + context.getString(R.string.end_date_long_format);
            else
                startDateString = context.getString(R.string.start_date_long_format) + " " + DateUtils.formatDate(event.startDate) + " " + context.getString(R.string.end_date_long_format) + " " + DateUtils.formatDate(event.completeDate);
            // Only the Cycle regime appends the regime title and the cycle description in
            // parentheses.
            if (event.medicationRegime == MedicationRegime.Cycle)
                startDateString += " (" + event.medicationRegime.getTitle(context) + " " + formatCycleType(event) + ")";

            startDate.setText(startDateString);
            period.setText(event.getSingleMedicationTime().period.getTitle(context));
            // The count comes from the database helper, looked up by event.id on every bind. With
            // Locale.getDefault the text reads, for example, the remaining label followed by ":
            // 5".
            left.setText(String.format(Locale.getDefault(), "%s: %d", isMedicationBase ?
                            context.getString(R.string.recipe_remaining)
                            : context.getString(R.string.measure_remaining)
                    , event.isRecipe() ? HelperFactory.getHelper().getActiveMedicationsCount(event.id) : HelperFactory.getHelper().getActiveMeasuresCount(event.id)));


            if (TextUtils.isEmpty(event.notes))
                Utils.goneView(description);
            else {
                description.setText(context.getString(R.string.Notes) + ": " + event.notes);
                Utils.showView(description);
            }
            // A schedule is shown as either Completed or Active; no other status is shown here.
            setStatus(event, event.isCompleted() ? EventScheduleStatus.Completed : EventScheduleStatus.Active);
            EventStatusCount statusCount = HelperFactory.getHelper().getScheduleEventCount(event);
            // The strip has three segments: missed plus skipped, taken, and deferred plus
            // scheduled. For example, counts of 2 missed, 0 skipped, 0 taken, 1 deferred and 4
            // scheduled give a missed segment of 2, a hidden taken segment and a last segment of
            // 5.
            setTextViewParams(tvMissed, statusCount.missed + statusCount.skipped);
            setTextViewParams(tvTaken, statusCount.taken);
            setTextViewParams(tvWhole, statusCount.deffered + statusCount.scheduled);
            // Must run before the next two steps. Both colorProgressBar's argument and the
            // saturation choice read the enabled flags that this call sets.
            setEnabled(!event.isCompleted());
            colorProgressBar(linearLayoutProgress.isEnabled());
            // Saturation 0 turns the avatar greyscale for completed schedules; saturation 1 leaves
            // its colors unchanged. Both cases are set so that recycled rows are reset.
            ColorMatrix matrix = new ColorMatrix();
            if (!ivProfileIcon.isEnabled()) {
                matrix.setSaturation(0);
            } else {
                matrix.setSaturation(1);
            }
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            ivProfileIcon.setColorFilter(filter);

            // A new lambda on every bind captures this row's event and replaces the listener from
            // the holder's previous binding.
            itemView.setOnClickListener(v -> handleItemClick(event, v));

            // the avatar is shown only when the current profile id is -2
            if (Prefs.getCurrentProfileId(context) == -2) {
                ivProfileIcon.setVisibility(View.VISIBLE);
                event.profile.loadAvatar(context, ivProfileIcon);
            } else {
                ivProfileIcon.setVisibility(View.GONE);
            }
        }

        private String formatCycleType(EventSchedule event) {
            // Custom cycles are formatted from the stored template; every other cycle type formats
            // itself.
            if (event.cycleType == CycleType.Custom)
                return new CustomDateDuration(event.cycleCustomTemplate).format(context);
            else
                return event.cycleType.format();
        }

        private void handleItemClick(EventSchedule event, View view) {
            if (listener != null) {
                listener.selected(event);
            } else {
                EventActionsBottomSheetDialog actionsBottomSheetDialog = new EventActionsBottomSheetDialog();
                actionsBottomSheetDialog.setEventsListFragment(eventsListFragment);
                actionsBottomSheetDialog.setEvent(event);
                // Requires setEventsListFragment to have been called and that fragment to be
                // attached, since its getActivity() supplies the fragment manager.
                actionsBottomSheetDialog.show(eventsListFragment.getActivity().getSupportFragmentManager(), "com.meldaro.mrpillster.actions_dialog");
            }

        }

        private void setEnabled(boolean isEnabled) {
            // Only these views change their enabled state. The medicine and food icons and the
            // three progress segments are recolored elsewhere instead.
            View[] views = new View[]{title, dosage, startDate, status, autoprolong, left, period, description, linearLayoutProgress, ivProfileIcon};
            for (View v : views) {
                v.setEnabled(isEnabled);
            }
        }

        private void colorProgressBar(boolean isEnabled) {
            // Active rows get theme progress colors with white or black text. Inactive rows get
            // the black-and-white variants, with text in the background color.
            if (isEnabled) {
                tvMissed.setBackgroundColor(Utils.getProgressBarColor(context.getTheme()));
                tvTaken.setBackgroundColor(Utils.getProgressBarSecondaryColor(context.getTheme()));
                tvWhole.setBackgroundColor(Utils.getProgressBarWholeColor(context.getTheme()));
                tvMissed.setTextColor(Color.WHITE);
                tvTaken.setTextColor(Color.BLACK);
                tvWhole.setTextColor(Color.BLACK);
            } else {
                tvMissed.setBackgroundColor(Utils.getProgressBarColorBnW(context.getTheme()));
                tvTaken.setBackgroundColor(Utils.getProgressBarSecondaryColorBnW(context.getTheme()));
                tvWhole.setBackgroundColor(Utils.getProgressBarWholeColorBnW(context.getTheme()));
                tvMissed.setTextColor(Utils.getBackgroundColor(context.getTheme()));
                tvTaken.setTextColor(Utils.getBackgroundColor(context.getTheme()));
                tvWhole.setTextColor(Utils.getBackgroundColor(context.getTheme()));
            }
        }

        private void setFoodIcon(@NonNull EventSchedule eventSchedule, @NonNull ImageView ivFoodIcon, @NonNull Context context, @DrawableRes int icon) {
            ivFoodIcon.setImageDrawable(ContextCompat.getDrawable(context, icon));
            // mutate() gives this drawable its own state, so tinting a completed row does not
            // recolor other drawables loaded from the same resource. Non-completed rows load a
            // fresh, untinted drawable.
            if (eventSchedule.isCompleted())
                Utils.color(ivFoodIcon.getDrawable().mutate(), Utils.getUnselectItemColor(context.getTheme()));

            Utils.showView(ivFoodIcon);
        }

        private void setTextViewParams(TextView textView, int number) {
            // Zero hides the segment. Otherwise the number is both the label and the layout
            // weight, so free space in the strip is shared in proportion to the counts; for
            // example, 3 taken and 1 missed split it 3:1.
            if (number == 0)
                textView.setVisibility(View.GONE);
            else {
                textView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = number;
                textView.setText(String.valueOf(number));
                textView.setLayoutParams(layoutParams);
            }
        }

        @SuppressLint("DefaultLocale")
        private void setStatus(EventSchedule eventSchedule, EventScheduleStatus status) {
            // Auto-prolonged schedules show a clockwise icon, using the done variant once
            // completed, plus the prolong count, such as "(label: 3)". Other schedules show a
            // flash icon tinted by status and hide the prolong text.
            if (eventSchedule.autoProlong) {
                this.status.setText(status.getTitle(context));
                Utils.showView(autoprolong);
                autoprolong.setText(String.format("(%s: %d)", context.getString(R.string.Autoprolong), eventSchedule.autoProlongCount));
                this.status.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, eventSchedule.isCompleted() ? R.drawable.ic_action_clockwise_done : R.drawable.ic_action_clockwise), null, null, null);
            } else {
                Drawable activeIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_action_flash_on);
                if (status.equals(EventScheduleStatus.Active))
                    Utils.color(activeIconDrawable, Utils.getBlueHeaderColor(context.getTheme()));
                else
                    Utils.color(activeIconDrawable, Utils.getUnselectItemColor(context.getTheme()));

                this.status.setCompoundDrawablesRelativeWithIntrinsicBounds(activeIconDrawable, null, null, null);
                Utils.goneView(autoprolong);
                this.status.setText(status.getTitle(context));
            }
        }
    }
}
