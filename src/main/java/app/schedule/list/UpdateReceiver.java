/*
 * Restarts the schedule fragment's loader 0 on broadcasts. Type 0 reloads only when a medication
 * or measure id in the intent matches a row, preferring the medication id when both are given. Any
 * other type reloads when the profile id extra equals CommonUtils.getDefaultFirstHour. Restarting
 * works because onLoadFinished destroys the loader, so initLoader builds a new one.
 */
package app.schedule.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.loader.app.LoaderManager;

import app.ui.CommonUtils;

public final class UpdateReceiver extends BroadcastReceiver {
    public final int actionType;

    public final ScheduleFragment fragment;

    public UpdateReceiver(ScheduleFragment scheduleFragment, int actionType) {
        super();
        this.actionType = actionType;
        this.fragment = scheduleFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int medicationId;
        int measureId;

        switch (actionType) {
            case 0:
                medicationId = intent.getIntExtra("com.meldaro.mrpillster.medication_id", -1);
                measureId = intent.getIntExtra("com.meldaro.mrpillster.measure_id", -1);
                // An intent with neither id (both -1) is ignored.
                if (medicationId != -1 || measureId != -1) {
                    ScheduleAdapter adapter = (ScheduleAdapter)
                            fragment.recyclerView.getAdapter();
                    int index;
                    // indexOf receives a boxed int, which matches an event through its id.
                    index = medicationId != -1 ? adapter.indexOf(medicationId) : adapter.indexOf(measureId);
                    // reload only when the changed event is shown in the list
                    if (index != -1) {
                        LoaderManager.getInstance(fragment).initLoader(0, null, fragment);
                    }
                }
                break;
            default:
                if (intent.getIntExtra("com.meldaro.mrpillster.profile_id", -1) == CommonUtils.getDefaultFirstHour(context)) {
                    LoaderManager.getInstance(fragment).initLoader(0, null, fragment);
                }
                break;
        }
    }
}
