/*
 * Runnable run against the main activity: action 0 expands the floating action menu, while any
 * other action resets navigation and turns ads off.
 */
package app.schedule.list;

import android.app.ProgressDialog;

import app.ads.AdManager;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.main.MainActivity;

public final class MainTask
implements Runnable {

    public final int actionType;

    public final MainActivity activity;

    public MainTask(MainActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (actionType) {
            case 0:
                activity.fabMenu.expand();
                break;
            default:
                ProgressDialog progressDialog = MainActivity.progressDialog;
                // Nothing is cleared once the fragment manager has saved its state. The restart
                // flag is one-shot: when set it is cleared and the back stack kept, otherwise the
                // back stack is cleared.
                if (!activity.getSupportFragmentManager().isStateSaved()) {
                    if (CommonUtils.getBooleanPref(activity, "key_app_restart_from_settings_state", false)) {
                        CommonUtils.putBooleanPref(activity,
                                "key_app_restart_from_settings_state", false);
                    } else {
                        activity.clearBackStack(activity.getSupportFragmentManager(), false);
                    }
                }
                // Ads are switched off for every non-zero action.
                AdManager.shouldShow = false;
                if (AdManager.isEnabled(activity)) {
                    AdManager.controller.destroy();
                }
                break;
        }
    }
}
