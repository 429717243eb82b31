/*
 * Dispatches a click to one of several actions chosen by the integer given at construction, all
 * run against the stored MainActivity. Kinds 0 and 1 act on the notification warning: 0 opens a
 * web page, and 1 hides the bar and asks whether to turn notifications off. Kind 2 closes a GDPR
 * reminder and stores when it was closed. Kinds 3 to 6 open system settings screens for a result,
 * and any other value opens the settings fragment. Each settings screen gets its own request code
 * (42, 43 or 44) in the returned result.
 */
package app.reminders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.Calendar;

import actions.ViewAction;
import alerts.AlertDialogBuilder;
import com.meldaro.mrpillster.settings.SettingsFragment;
import app.ui.CommonUtils;
import app.ui.DialogClickListener;

public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * Selects the branch in onClick. Values outside 0 to 6 fall through to the settings fragment,
     * so a new action needs its own case before default.
     */
    public final int actionId;

    public ActionClickListener(MainActivity mainActivity, int i) {
        actionId = i;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (actionId) {
            case 0:
                CommonUtils.openWebPage(activity);
                return;
            case 1:
                // The bar is hidden at once, before the dialog appears. DialogConfirmListener
                // receives the same view so it can act on it once the user confirms.
                View view2 = activity.findViewById(R.id.bar_notification);
                view2.setVisibility(View.GONE);

                AlertDialogBuilder builder = new AlertDialogBuilder(activity, R.style.YesNoDialog);
                // Title, message and positive button are set directly on the builder's params
                // object rather than through builder methods. The cast relies on builder.params
                // holding that type.
                androidx.appcompat.app.f_2 params = (androidx.appcompat.app.f_2) builder.params;
                params.title = params.context.getText(R.string.dialog_disable);
                params.message = params.context.getText(R.string.dialog_disable_message);
                builder.setPositiveButton(R.string.action_yes, new DialogClickListener(activity, 1));
                DialogConfirmListener confirmListener = new DialogConfirmListener(activity, view2);
                params.positiveButtonText = params.context.getText(R.string.action_support);
                params.positiveButtonListener = confirmListener;
                builder.create().show();
                return;
            case 2:
                CommonUtils.collapseView(view, new ViewAction(9));
                t_2.getAnalytics(activity).logEvent("gdpr", "gdpr_repeat", "gdpr_show_screen_notification_closed");
                // Stores the click time as an ISO date-time string under the GDPR show-screen
                // preference, so the value is the moment of closing, not the moment the listener
                // was built.
                CommonUtils.putStringPref(activity, activity.getString(R.string.pref_gdpr_show_screen), CommonUtils.formatIsoDateTime(Calendar.getInstance().getTime()));
                return;
            case 3:
            // Kinds 3 and 4 share one path. On API 33 and later they open this app's notification
            // settings with request code 44; on older versions the click does nothing.
            case 4:
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.startActivityForResult(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()), 44);
                    return;
                }
                return;
            case 5:
                // API 31 and later launch the exact-alarm request (request code 43); older
                // versions return without acting.
                if (Build.VERSION.SDK_INT >= 31) {
                    activity.startActivityForResult(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:".concat(activity.getPackageName()))), 43);
                    return;
                }
                return;
            case 6:
                // Only above API 28 is the overlay-permission screen opened, with request code 42;
                // otherwise the click is ignored.
                if (Build.VERSION.SDK_INT > 28) {
                    activity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:".concat(activity.getPackageName()))), 42);
                    return;
                }
                return;
            default:
                ProgressDialog progressDialog = MainActivity.progressDialog;
                // Toggles the side drawer and logs the menu navigation before a new
                // SettingsFragment is added to the back stack.
                activity.toggleDrawer();
                t_2.getAnalytics(activity).logEvent("navigation", "navigation_side_menu", "navigation_side_menu_settings");
                activity.addFragmentToBackStack(activity.getSupportFragmentManager(), new SettingsFragment());
                return;
        }
    }
}
