package com.google.android.play.core.review;

import android.content.Context;

/**
 * Stand-in for the factory of the Play in-app review manager.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        Context applicationContext = context.getApplicationContext();
        return new c_2(new e_2(applicationContext == null ? context : applicationContext));
    }
}
