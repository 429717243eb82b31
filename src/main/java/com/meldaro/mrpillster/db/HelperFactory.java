package com.meldaro.mrpillster.db;

import com.bumptech.glide.e_2;

/**
 * Hands out the application's open database helper.
 */
public final class HelperFactory {

    public static DatabaseHelper getHelper() {
        return e_2.a_5;
    }
}
