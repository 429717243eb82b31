/*
 * Callable that reads an int preference, returning the given default when the key is absent.
 */
package com.google.android.gms.flags.impl;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class b implements Callable {
    private final Integer c;
    private final String b;
    private final SharedPreferences a;

    b(final SharedPreferences preferences, final String key, final Integer defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    @Override
    public final Object call() throws Exception {
        // Unboxes c, so a null default throws NullPointerException here.
        return this.a.getInt(this.b, c);
    }
}
