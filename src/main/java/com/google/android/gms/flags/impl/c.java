/*
 * Callable that reads a long preference, returning the given default when the key is absent.
 */
package com.google.android.gms.flags.impl;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

final class c implements Callable {
    private final Long c;
    private final String b;
    private final SharedPreferences a;

    c(final SharedPreferences preferences, final String key, final Long defaultValue) {
        this.a = preferences;
        this.b = key;
        this.c = defaultValue;
    }

    @Override
    public final Object call() throws Exception {
        // Unboxes c, so a null default throws NullPointerException here.
        return this.a.getLong(this.b, c);
    }
}
