/*
 * Handles the two buttons on the GDPR consent screen: mode 0 records acceptance and any other mode
 * records refusal. Each path stores the current time as an ISO date-time string under the
 * pref_gdpr_date preference and logs a gdpr analytics event. The event names depend on whether the
 * prompt is a repeat. Finally each path closes the screen, using the tracking handler's activity
 * as the Context.
 */
package app.gdpr;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import consent.ConsentManager;
import app.ui.CommonUtils;
import app.ui.picture.FabMenuUpdateListener;

import com.google.android.material.internal.t_2;
import com.meldaro.library.gdpr.GDPRActivity;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import java.util.Calendar;
import java.util.Date;

public final class GdprClickListener implements View.OnClickListener {

    public final GDPRActivity activity;
    /**
     * True when the consent prompt is shown again; it switches the analytics names from the
     * gdpr_button set to the gdpr_repeat set.
     */
    public final boolean repeat;
    public final int mode;

    public GdprClickListener(GDPRActivity activity, boolean repeat, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.repeat = repeat;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                FabMenuUpdateListener listener = GDPRActivity.trackingHandler;
                // The date and the analytics event are written only while GDPRActivity.trackingHandler
                // is set. Otherwise the screen just closes.
                if (listener != null) {
                    ConsentManager.getInstance();
                    Date time = Calendar.getInstance().getTime();
                    Context context = (MainActivity) listener.activity;
                    CommonUtils.putStringPref(context, context.getString(R.string.pref_gdpr_date), CommonUtils.formatIsoDateTime(time));
                    t_2 handler = t_2.getAnalytics(context);
                    // Example: repeat true logs gdpr_repeat with gdpr_repeat_yes; false logs
                    // gdpr_button with gdpr_button_yes.
                    handler.logEvent("gdpr", repeat ? "gdpr_repeat" : "gdpr_button", repeat ? "gdpr_repeat_yes" : "gdpr_button_yes");
                }
                Activity owner = this.activity;
                // -1 is Activity.RESULT_OK; the refusal path returns the same code.
                owner.setResult(-1);
                owner.finish();
                return;
            }
            default: {
                FabMenuUpdateListener listener = GDPRActivity.trackingHandler;
                if (listener != null) {
                    ConsentManager.getInstance();
                    Date time = Calendar.getInstance().getTime();
                    Context context = (MainActivity) listener.activity;
                    CommonUtils.putStringPref(context, context.getString(R.string.pref_gdpr_date), CommonUtils.formatIsoDateTime(time));
                    t_2 handler = t_2.getAnalytics(context);
                    // Same as the accept path, except that the third argument ends in _no.
                    handler.logEvent("gdpr", repeat ? "gdpr_repeat" : "gdpr_button", repeat ? "gdpr_repeat_no" : "gdpr_button_no");
                }
                Activity owner = this.activity;
                owner.setResult(-1);
                owner.finish();
                return;
            }
        }
    }

}
