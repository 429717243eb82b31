/*
 * Callable that reads a boolean preference, returning the given default when the key is absent.
 */
package com.google.android.gms.flags.impl;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class a_2 implements Callable {
    private final Boolean c;
    private final String b;
    private final SharedPreferences a;

    a_2(final SharedPreferences preferences, final String key, final Boolean defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    @Override
    public final Object call() throws Exception {
        // Unboxes c, so a null default throws NullPointerException here.
        return this.a.getBoolean(this.b, c);
    }
}
