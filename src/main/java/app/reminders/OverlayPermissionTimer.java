/*
 * Watches for up to five seconds whether the app may draw over other apps. Each one-second tick
 * stores Settings.canDrawOverlays in the shared one-element granted array, and a change calls
 * onFinish early. When permission is not granted, a draw-overlays message and an
 * ActionClickListener of kind 6 go to h0. When it is granted, the bar tagged tag_draw_overlays is
 * collapsed and checkBackgroundWorkPhone is called next.
 */
package app.reminders;

import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.main.MainActivity;

import helpers.ExistingPolicyHelper;
import app.ui.CommonUtils;

public final class OverlayPermissionTimer extends CountDownTimer {
    public final MainActivity activity;
    public final boolean[] granted;

    public OverlayPermissionTimer(boolean[] granted, MainActivity mainActivity) {
        super(5000L, 1000L);
        this.granted = granted;
        this.activity = mainActivity;
    }

    @Override
    public final void onFinish() {
        if (!granted[0]) {
            String s = ExistingPolicyHelper.concat(activity.getString(R.string.overlay_permission_title), ":\n", activity.getString(R.string.check_overlay_desc));
            MainActivity mainActivity = activity;
            com.bumptech.glide.c_2.h0(mainActivity, s, "tag_draw_overlays", new ActionClickListener(mainActivity, 6), null, R.drawable.ic_enable_permission, R.color.orange);
            return;
        }

        MainActivity mainActivity2 = activity;
        View viewById = mainActivity2.findViewById(R.id.bar_notification);
        if (viewById.getVisibility() == View.VISIBLE && viewById.getTag() == "tag_draw_overlays") {
            CommonUtils.collapseView(viewById, null);
        }
        com.bumptech.glide.c_2.checkBackgroundWorkPhone(mainActivity2);
    }

    @Override
    public final void onTick(long j) {
        boolean z = granted[0];
        granted[0] = Settings.canDrawOverlays(activity);
        // cancel stops the countdown before onFinish is called by hand, so onFinish runs once, for
        // example when permission appears at the second tick.
        if (z != granted[0]) {
            cancel();
            onFinish();
        }
    }
}
