package app.ads;

import android.content.Context;

import app.ads2.AdController;
import app.ui.CommonUtils;

import com.meldaro.mrpillster.R;

/**
 * Holds the ad controller chosen at start-up. Ads run only while no purchase is recorded.
 */
public final class AdManager {
    public static AdController controller;
    /**
     * Set once the billing check found no purchase; until then no banner is shown.
     */
    public static boolean shouldShow;

    /**
     * A controller was chosen and the user has not paid.
     */
    public static boolean isEnabled(Context context) {
        return controller != null && !CommonUtils.getBooleanPref(context, context.getString(R.string.key_purchase_state), false);
    }
}
