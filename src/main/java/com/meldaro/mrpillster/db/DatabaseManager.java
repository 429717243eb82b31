/*
 * Holds one process-wide ORMLite DatabaseHelper in a static field; initHelper releases any earlier
 * helper through OpenHelperManager before acquiring one for the given context.
 */
package com.meldaro.mrpillster.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public final class DatabaseManager {

    public static DatabaseHelper helper;

    public static void initHelper(Context context) {
        if (helper != null) {
            // Releasing first keeps OpenHelperManager's usage count balanced when initHelper is
            // called more than once.
            OpenHelperManager.releaseHelper();
            helper = null;
        }
        helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }
}
