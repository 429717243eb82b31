package com.my.target;

import android.content.Context;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public class y0_2 {
    public void a(b_2 data, Context context, String value) {
        throw new UnsupportedOperationException();
    }
}
