package gdpr;

import android.app.Activity;
import android.content.Context;

import app.ui.CommonUtils;

import com.meldaro.library.gdpr.GdprConsent;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.gdpr.IGdprManager;

import java.util.Calendar;

/**
 * The consent manager over the consent library (GdprConsent).
 */
public final class GdprManagerImpl extends IGdprManager {

    @Override
    public boolean isCompleted(Context context) {
        return GdprConsent.isConsentCompleted(context);
    }

    /** The settings entry is shown once a consent status is known. */
    @Override
    public boolean showPreference(Context context) {
        return GdprConsent.isConsentSet(context);
    }

    @Override
    public boolean isPersonalized(Context context) {
        return GdprConsent.canShowPersonalizedAds(context);
    }

    @Override
    public void onClickedNo(Context context) {
        saveAnswerDate(context);
    }

    @Override
    public void onClickedYes(Context context) {
        saveAnswerDate(context);
    }

    /** force asks again even when consent is complete; the track name goes to the consent screen. */
    @Override
    public void checkGDPR(Activity activity, boolean force, String testDevice) {
        GdprConsent.requestConsent(activity, force, testDevice);
    }

    @Override
    public void checkGDPR(Activity activity, boolean force, String testDevice, Runnable onForced) {
        GdprConsent.requestConsent(activity, force, testDevice);
        if (force) {
            onForced.run();
        }
    }

    private static void saveAnswerDate(Context context) {
        CommonUtils.putStringPref(context, context.getString(R.string.pref_gdpr_date),
                CommonUtils.formatIsoDateTime(Calendar.getInstance().getTime()));
    }
}
