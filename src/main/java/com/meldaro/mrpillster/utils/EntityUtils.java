/*
 * Helpers around intake events: shifting a calendar by a medication's day-count unit, changing and
 * saving an event's status, deletion with undo, ordering event lists, broadcasting changes, and
 * formatting lengths and dosages. Deletion happens in two phases. deleteEventWithSnackbar first
 * marks the event Deleted, saves it and removes it from the adapter's list. A Snackbar then either
 * restores the previous status through UndoDeleteClickListener, or, through
 * DeleteSnackbarCallback, deletes the row and broadcasts the change. Database access goes through
 * HelperFactory.getHelper(). The photo-picker error path shows a Snackbar whose action depends on
 * the permission state.
 */
package com.meldaro.mrpillster.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.meldaro.mrpillster.R;
import app.ui.adapters.SectionedAdapter;
import com.meldaro.mrpillster.db.HelperFactory;
import app.schedule.IntakeEvent;
import com.meldaro.mrpillster.entities.common.Medication;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.measures.Measure;
import com.meldaro.mrpillster.entities.enums.EventStatus;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class EntityUtils {

    /**
     * Set up dates for different types of medications
     *
     * @param calendar      current calendar
     * @param typeDayCounts type of medication
     * @param daysCount     count of days to set up
     */
    public static void addDaysByType(Calendar calendar, MedicationDaysCountType typeDayCounts, int daysCount) {
        // Weeks adds whole weeks and Months adds calendar months; every other type adds days. A
        // negative daysCount moves backwards. Adding a month to the 31st clamps to the last day of
        // a shorter month. A null type throws NullPointerException from the switch.
        switch (typeDayCounts) {
            case Weeks:
                calendar.add(Calendar.WEEK_OF_YEAR, daysCount);
                break;
            case Months:
                calendar.add(Calendar.MONTH, daysCount);
                break;
            default:
                calendar.add(Calendar.DAY_OF_MONTH, daysCount);
                break;
        }
    }

    /**
     * Set up new status to the event, save it to DB
     *
     * @param event     event
     * @param newStatus new status
     * @param context   context
     */
    public static void changeAndSaveEventStatus(@NonNull IntakeEvent event, @NonNull EventStatus newStatus, final Context context) {
        // The in-memory status is changed before saving, so the object already carries newStatus
        // whatever happens during the save.
        event.status = newStatus;
        HelperFactory.getHelper().saveEvent(context, event, true, true);
    }

    public static void deleteEventWithSnackbar(View view, IntakeEvent event, int position, final SectionedAdapter sectionedAdapter, final List<IntakeEvent> list) {
        // The status is captured before it is overwritten, so that undo can put it back.
        final EventStatus previousStatus = event.status;
        changeAndSaveEventStatus(event, EventStatus.Deleted, view.getContext());
        // The event is removed by identity, but the adapter is notified by the caller-supplied
        // position, so that position must match where the event was displayed.
        list.remove(event);
        sectionedAdapter.notifyItemRemoved(position);

        // Once the list is empty, the row just above the removed position is refreshed as well.
        if (list.isEmpty()) {
            sectionedAdapter.notifyItemChanged(position - 1);
        }

        // The undo action and the dismiss callback hold the same event, so whichever path runs
        // acts on the object already marked Deleted.
        Snackbar.make(view, R.string.delete_event_text, Snackbar.LENGTH_LONG)
                .setAction(R.string.action_undo, new EntityUtils.UndoDeleteClickListener(event, previousStatus, view, list, sectionedAdapter, position)).addCallback(new EntityUtils.DeleteSnackbarCallback(event, view)).show();
    }

    public static void sortEvents(List<IntakeEvent> todayEvents) {
        Collections.sort(todayEvents, new EventComparator());
    }

    /**
     * Only schedule is compared. Collections.sort is stable, so events with equal schedules keep
     * their previous relative order.
     */
    public static void sortEventsBySchedule(List<IntakeEvent> eventList) {
        Collections.sort(eventList, new Comparator<IntakeEvent>() {

            @Override
            public int compare(IntakeEvent o1, IntakeEvent o2) {
                return o1.schedule.compareTo(o2.schedule);
            }
        });
    }

    public static void sendEventChangedBroadcast(@NonNull Context context, boolean isMedication, int purposeId) {
        Intent intent = new Intent("com.meldaro.mrpillster.ACTION_CHANGED");
        // Exactly one id extra is attached; which key is used tells the receiver whether the id
        // refers to a medication or a measure.
        if (isMedication) {
            intent.putExtra("com.meldaro.mrpillster.medication_id", purposeId);
        } else {
            intent.putExtra("com.meldaro.mrpillster.measure_id", purposeId);
        }
        context.sendBroadcast(intent);
    }

    @SuppressLint("DefaultLocale")
    public static String formatLength(int length, Context context) {
        // String.format without a Locale uses the default locale to render the number.
        return String.format("%d %s", length, context.getString(R.string.length_mm));
    }

    public static String formatLength(String length, Context context) {
        return length + " " + context.getString(R.string.length_mm);
    }

    private static class DeleteSnackbarCallback extends Snackbar.Callback {

        private final View view;
        private final IntakeEvent event;

        DeleteSnackbarCallback(IntakeEvent event, View view) {
            this.event = event;
            this.view = view;
        }

        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            // Only a timeout, or being replaced by another Snackbar, deletes the row. Dismissal by
            // the undo action, by a swipe or by a manual dismiss leaves the row in the database.
            // After undo its status has been restored; otherwise it stays Deleted.
            if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
                deleteEventFromDB(this.event, view.getContext());
            }
        }

        private void deleteEventFromDB(@NonNull IntakeEvent event, final Context context) {
            // Any event that is not a Medication is taken to be a Measure.
            if (event instanceof Medication) {
                HelperFactory.getHelper().deleteEntity((Medication) event, Medication.class);
            } else {
                HelperFactory.getHelper().deleteEntity((Measure) event, Measure.class);
            }
            EntityUtils.sendEventChangedBroadcast(context, event instanceof Medication, event.id);
        }
    }


    private static class UndoDeleteClickListener implements View.OnClickListener {

        private final IntakeEvent event;
        private final View view;
        private final EventStatus previousStatus;
        private final List<IntakeEvent> list;
        private final SectionedAdapter sectionedAdapter;
        private final int position;

        UndoDeleteClickListener(IntakeEvent event, EventStatus previousStatus, View view, List<IntakeEvent> list, SectionedAdapter sectionedAdapter, int position) {
            this.event = event;
            this.previousStatus = previousStatus;
            this.view = view;
            this.list = list;
            this.sectionedAdapter = sectionedAdapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            EntityUtils.changeAndSaveEventStatus(this.event, previousStatus, view.getContext());
            // The event is reinserted at its original index. This assumes the list has not shifted
            // since the deletion.
            this.list.add(position, event);
            sectionedAdapter.notifyItemInserted(this.position);
        }
    }

    /**
     * Completed events go first, ordered by taken date; pending ones follow, ordered by schedule.
     * Ties are resolved by the food action weight.
     */
    private static class EventComparator implements Comparator<IntakeEvent> {

        @Override
        public int compare(IntakeEvent old, IntakeEvent aNew) {
            // Both taken: earlier takenDate first, and on equal dates the lower food actionId
            // first. takenDate and foodActionType must be non-null here.
            if (old.isTaken() && aNew.isTaken()) {
                if (old.takenDate.equals(aNew.takenDate)) {
                    return Integer.compare(old.foodActionType.actionId, aNew.foodActionType.actionId);
                } else {
                    return old.takenDate.compareTo(aNew.takenDate);
                }
            }
            // When exactly one event is taken, the taken one sorts first.
            if (old.isTaken() || aNew.isTaken()) {
                return old.isTaken() ? -1 : 1;
            } else {
                // Both pending: earlier schedule first. For example, two events at the same
                // schedule with actionIds 2 and 1 sort with actionId 1 first.
                if (old.schedule.equals(aNew.schedule)) {
                    if (old.foodActionType.actionId > aNew.foodActionType.actionId) {
                        return 1;
                    } else if (old.foodActionType.actionId < aNew.foodActionType.actionId) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return old.schedule.compareTo(aNew.schedule);
                }
            }
        }
    }

    /**
     * Get dosage in string
     *
     * @param dosage dosage
     * @param unit   measure unit of dosage
     * @return formatted dosage
     */
    public static String formatDosage(float dosage, MedicineUnit unit) {

        // A unit with a non-empty name gives that name, a unit with a null or empty name gives "",
        // and a null unit gives "-". For example, (2.5f, null) produces "2.5 -", and an empty name
        // leaves a trailing space: "2.5 ".
        String unitName = unit != null && unit.name != null && !unit.name.isEmpty() ? unit.name : "";
        if (unit == null) {
            unitName = Config.EMPTY_MEASURE_NAME;
        }

        return formatDosageValue(dosage) + " " + unitName;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDosageValue(float dosage) {
        String dosageString;
        long dosageInt = (long) dosage;
        // Whole values print without a fraction, so 2.0f gives "2". Other values use
        // Float.toString, so 2.5f gives "2.5", and very small values switch to scientific
        // notation, for example 0.0005f gives "5.0E-4".
        if (dosage == dosageInt) {
            dosageString = String.format("%d",
                    dosageInt);

        } else {
            dosageString = "" + dosage;
        }
        return dosageString;
    }

    private static void requestStoragePermission(Activity activity, View view) {
        // API 33 and above asks for READ_MEDIA_IMAGES; older versions ask for
        // WRITE_EXTERNAL_STORAGE.
        activity.requestPermissions(
                new String[]
                        {Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , 150);
    }

    private static void openAppSettings(final Activity activity, DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" URI makes the settings action open this app's own details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    private static void showPermissionRationale(final Activity activity, final int sdk, View view) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
        // The message uses the same API 33 threshold as the permission request. The negative
        // button has no listener, so it only dismisses the dialog.
        alertDlgBuilder.setMessage(sdk >= 33 ? R.string.read_photos_permissions : R.string.storage_permissions)
                .setNegativeButton(R.string.cancel, null);
        alertDlgBuilder.setPositiveButton(R.string.settings, (dialog, which) -> openAppSettings(activity, dialog, which));
        alertDlgBuilder.show();
    }

    public static void errorPhotoPicker(Activity activity, View view, String errorMessage, boolean rationale, boolean isPermissionsGranted) {
        Snackbar snackbar = Snackbar
                .make(view, errorMessage, Snackbar.LENGTH_LONG);

        int sdk = Build.VERSION.SDK_INT;
        // Not granted: the action requests the permission. Granted with rationale: the action
        // opens the explanation dialog, which can lead to app settings. Granted without rationale:
        // the message is shown with no action.
        if (!isPermissionsGranted) {
            snackbar.setAction(R.string.enter, v -> requestStoragePermission(activity, v));
        } else if (rationale) {
            snackbar.setAction(R.string.action_open_settings, v -> showPermissionRationale(activity, sdk, v));
        }

        snackbar.show();
    }
}
