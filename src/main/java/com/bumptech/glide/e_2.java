package com.bumptech.glide;

import com.meldaro.mrpillster.db.DatabaseHelper;

/**
 * Holder of the application's open database helper. PillsterApplication sets a_5 on start and
 * clears it on terminate; the rest of the program reads the helper from here.
 */
public final class e_2 {

    /** The open database helper. */
    public static DatabaseHelper a_5;
}
