/*
 * Lazily creates and caches one SharedPreferences instance for the process, building it through a
 * callable run by StrictModeUtil.a.
 */
package com.google.android.gms.flags.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.flags.impl.util.StrictModeUtil;

public class SharedPreferencesFactory {
    private static SharedPreferences a;

    public static SharedPreferences a(final Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            // If creation throws, the field stays null and the exception reaches the caller, so
            // the next call retries.
            if (SharedPreferencesFactory.a == null) {
                SharedPreferencesFactory.a = StrictModeUtil.a(new e(context));
            }
            return SharedPreferencesFactory.a;
        }
    }

    static {
        SharedPreferencesFactory.a = null;
    }
}
