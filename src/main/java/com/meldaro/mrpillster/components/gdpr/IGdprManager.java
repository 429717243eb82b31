/*
 * Declares the GDPR consent operations as abstract methods and hands out one shared
 * GdprManagerImpl through the static getInstance accessor.
 */
package com.meldaro.mrpillster.components.gdpr;

import gdpr.GdprManagerImpl;

import android.app.Activity;
import android.content.Context;

public abstract class IGdprManager {
    private static IGdprManager instance;

    public static IGdprManager getInstance() {
        // The instance is created on the first call only. Later calls return the same object, so
        // any state it holds is shared across the app.
        if (instance == null) {
            instance = new GdprManagerImpl();
        }
        return instance;
    }

    public abstract boolean isCompleted(Context context);

    public abstract boolean showPreference(Context context);

    public abstract boolean isPersonalized(Context context);

    public abstract void onClickedNo(Context context);

    public abstract void onClickedYes(Context context);

    public abstract void checkGDPR(Activity activity, boolean force, String testDevice);

    public abstract void checkGDPR(Activity activity, boolean force, String testDevice, Runnable onForced);
}
