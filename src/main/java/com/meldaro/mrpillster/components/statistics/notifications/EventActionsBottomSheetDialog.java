package com.meldaro.mrpillster.components.statistics.notifications;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.components.bottomsheets.AbstractBottomSheetDialog;
import com.meldaro.mrpillster.components.dialogs.DeleteEventScheduleDialog;
import com.meldaro.mrpillster.components.dialogs.FinishEventScheduleDialog;
import com.meldaro.mrpillster.edit.events.schedule.activities.measure.EditMeasureScheduleActivity;
import com.meldaro.mrpillster.edit.events.schedule.activities.recipe.EditRecipeActivity;
import com.meldaro.mrpillster.entities.common.EventSchedule;
import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.utils.Prefs;
import com.meldaro.mrpillster.utils.TextUtils;
import com.meldaro.mrpillster.utils.Utils;
import com.meldaro.mrpillster.utils.UtilsInterstitialAd;

/**
 * Bottom sheet of actions for one medication (Recipe) or measurement (MeasureSchedule) schedule:
 * finish it, show its events, edit it, copy it into a new schedule, or delete it. setEvent and
 * setEventsListFragment must be called before the content view is built, because initView reads
 * both. Measurement schedules can be locked behind the purchase, and their locked actions open the
 * purchase screen instead. Finishing and deleting report back through the EventsListFragment
 * adapter, so the list row updates in place.
 */
public class EventActionsBottomSheetDialog extends AbstractBottomSheetDialog {

    private EventSchedule eventSchedule;
    private EventsListFragment eventsListFragment;

    @Override
    public View getContentView() {
        View view = View.inflate(getContext(), R.layout.bottom_sheet_schedule_actions, null);

        initView(view);

        return view;
    }

    private void initView(@NonNull View view) {
        // The cast follows isRecipe(): a recipe's title is the medicine name, otherwise the
        // measure type name.
        String title = eventSchedule.isRecipe() ? ((Recipe) eventSchedule).medicine.name : ((MeasureSchedule) eventSchedule).measureType.name;
        ((TextView) view.findViewById(R.id.schedule_title)).setText(title);
        TextView status = view.findViewById(R.id.status);
        // With auto-prolongation the icon depends on completion; without it a flag icon tinted in
        // the theme's blue header colour is shown.
        if (eventSchedule.autoProlong) {
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), eventSchedule.isCompleted() ? R.drawable.ic_auto_prolongation : R.drawable.ic_no_auto_prolongation), null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_flag);
            Utils.color(drawable, Utils.getBlueHeaderColor(getContext().getTheme()));
            status.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
        status.setText(eventSchedule.status.getTitle(getContext()));
        // A completed schedule shows its status but disabled.
        status.setEnabled(!eventSchedule.isCompleted());

        View finishView = view.findViewById(R.id.complete_prescription);
        // Locked only for measurement schedules, and only when measurements are a premium feature
        // and nothing has been purchased, so recipes are never locked.
        final boolean isLocked = !eventSchedule.isRecipe() && Prefs.isMeasurementPremiumFeature(getContext()) && !Prefs.isPurchased(getContext());
        // Finish is hidden once the schedule is completed.
        finishView.setVisibility(eventSchedule.isCompleted() ? View.GONE : View.VISIBLE);
        finishView.setOnClickListener(v -> {
                    if (isLocked) {
                        // Locked: the sheet closes and the purchase screen opens with the
                        // "buy_full_recipe_measures_" source.
                        dismissAllowingStateLoss();
                        ((MainActivity) getActivity()).startBuyFullActivity("buy_full_recipe_measures_");
                    } else {
                        Analytics.getInstance(getContext()).trackEvent("prescriptions", "prescriptions_action", "prescriptions_action_finish");
                        dismissAllowingStateLoss();
                        // On confirmation the adapter's changed() is given the schedule so its row
                        // is redrawn.
                        new FinishEventScheduleDialog(getActivity(), eventSchedule)
                                .withAction(() -> eventsListFragment.getAdapter().changed(eventSchedule))
                                .show();
                    }
                }
        );

        // The button label reads medications or measures depending on the schedule type.
        LinearLayout showEvents = view.findViewById(R.id.show_events);
        ((TextView) showEvents.findViewById(R.id.text)).setText(eventSchedule.isRecipe() ? getString(R.string.main_menu_medications) : getString(R.string.main_menu_measures));
        showEvents.setOnClickListener(v -> {
                Analytics.getInstance(getContext()).trackEvent("prescriptions", "prescriptions_action", "prescriptions_action_show_medications");
                dismissAllowingStateLoss();
                // The sheet closes and the fragment opens an ObjectsListFragment for this
                // schedule.
                eventsListFragment.showEvents(eventSchedule);
            }
        );

        TextView editPrescription = view.findViewById(R.id.edit_prescription);
        TextView editSchedule = view.findViewById(R.id.edit_schedule);
        TextView deleteSchedule = view.findViewById(R.id.delete_prescription);
        // Locked schedules are always measurements, so only the measure labels get the pro tag;
        // otherwise the layout's own text stays.
        if (isLocked) {
            editPrescription.setText(TextUtils.addProTag(getString(R.string.main_menu_edit_measure_schedule)));
            editSchedule.setText(TextUtils.addProTag(getString(R.string.edit_measure_schedule)));
            deleteSchedule.setText(TextUtils.addProTag(getString(R.string.main_menu_delete_measure)));
        }
        // Edit opens the edit activity through the fragment, unless the schedule is locked.
        view.findViewById(R.id.edit_prescription_layout).setOnClickListener(v -> {
                if (isLocked) {
                    dismissAllowingStateLoss();
                    ((MainActivity) getActivity()).startBuyFullActivity("buy_full_recipe_measures_");
                } else {
                    Analytics.getInstance(getContext()).trackEvent("prescriptions", "prescriptions_action", "prescriptions_action_edit");
                    dismissAllowingStateLoss();
                    eventsListFragment.startActivityForEditEntity(eventSchedule);
                }
            }
        );

        view.findViewById(R.id.edit_schedule_prescription).setOnClickListener(v -> {
                    // Copying a recipe is never gated: EditRecipeActivity gets the id as the copy
                    // source and is started from the activity with RESULT_RECIPE, so the result
                    // goes to the activity. A measurement copy uses plain startActivity with no
                    // result.
                    if (eventSchedule.isRecipe()) {
                        Intent intent = new Intent(getContext(), EditRecipeActivity.class);
                        intent.putExtra("com.meldaro.mrpillster.copy_recipe_id", eventSchedule.id);
                        getActivity().startActivityForResult(intent, UtilsInterstitialAd.RESULT_RECIPE);
                    } else if (isLocked) {
                        dismissAllowingStateLoss();
                        ((MainActivity) getActivity()).startBuyFullActivity("buy_full_recipe_measures_");
                    } else {
                        Intent intent = new Intent(getContext(), EditMeasureScheduleActivity.class);
                        intent.putExtra("com.meldaro.mrpillster.copy_measure_schedule_id", eventSchedule.id);
                        startActivity(intent);
                    }
                    // The sheet closes after every branch.
                    dismissAllowingStateLoss();
                }
        );

        // Delete asks for confirmation, and on confirmation the schedule is removed from the list
        // adapter.
        view.findViewById(R.id.delete_prescription_layout).setOnClickListener(v -> {
                Analytics.getInstance(getContext()).trackEvent("prescriptions", "prescriptions_action", "prescriptions_action_delete");
                dismissAllowingStateLoss();
                new DeleteEventScheduleDialog(getContext(), eventSchedule)
                        .withAction(() -> eventsListFragment.getAdapter().remove(eventSchedule))
                        .show();
            }
        );
    }

    /**
     * Must be called before the sheet is shown, since initView dereferences the schedule.
     */
    public void setEvent(@NonNull EventSchedule scheduleEvent) {
        this.eventSchedule = scheduleEvent;
    }

    /**
     * Must be set before the sheet is shown, because the actions call back into this fragment and
     * its adapter.
     */
    public void setEventsListFragment(@NonNull EventsListFragment eventsListFragment) {
        this.eventsListFragment = eventsListFragment;
    }
}
