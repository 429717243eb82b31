/*
 * Turns a click on the rate warning bar into a RateDialog that starts at step 1 with the stored
 * day count and medication count.
 */
package app.reminders;

import android.app.Activity;
import android.view.View;

import app.rate.RateDialog;
import app.ui.CommonUtils;

public final class RateWarningClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int days;
    public final long medicationCount;
    public final View view;

    public RateWarningClickListener(View warningBar, int days, long medicationCount, Activity activity) {
        this.view = warningBar;
        this.days = days;
        this.medicationCount = medicationCount;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        View warningBar = this.view;
        int days = this.days;
        long medicationCount = this.medicationCount;
        Activity activity = this.activity;
        // Any exception from collapsing the bar or showing the dialog is caught and dropped, so
        // the click never fails. Steps completed before the exception still take effect.
        try {
            // The bar is collapsed first, and only if it is visible and tagged tag_rate_warning.
            if (warningBar.getVisibility() == View.VISIBLE && warningBar.getTag() == "tag_rate_warning") {
                CommonUtils.collapseView(warningBar, null);
            }
            RateDialog rateDialog = new RateDialog();
            rateDialog.inProgress = false;
            rateDialog.step = 1;
            rateDialog.days = days;
            rateDialog.medicationCount = medicationCount;
            rateDialog.showDialog(activity);
        } catch (Exception unused) {
        }
    }
}
