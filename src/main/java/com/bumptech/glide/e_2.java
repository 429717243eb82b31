package com.bumptech.glide;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.meldaro.mrpillster.db.DatabaseHelper;

/**
 * Holder of the application's open database helper, with the consent checks the ads and the main
 * screen ask. PillsterApplication sets a_5 on start and clears it on terminate; the rest of the
 * program reads the helper from here.
 */
public final class e_2 {

    /** The open database helper. */
    public static DatabaseHelper a_5;

    /**
     * Whether ads may be requested: the consent status is known and allows them.
     */
    public static boolean w(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    /**
     * Whether ads may be personalized: only where no consent is required. A consent given on the
     * form is not read choice by choice, so ads then stay non-personalized.
     */
    public static boolean x(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }
}
