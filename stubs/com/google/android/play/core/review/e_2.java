package com.google.android.play.core.review;

import android.content.Context;

import connection.ServiceConnector;
import logging.PlayLogger;

/**
 * Stand-in for the Play in-app review service as the app's rating code reads it: its connector
 * to the store (always there in this stand-in), its package name and the review logger.
 */
public final class e_2 {
    /** The review logger. */
    public static final PlayLogger c = new PlayLogger("ReviewService");

    /** The connector the review requests are posted to. */
    public final ServiceConnector a;
    /** The package the reviews are for. */
    public final String b;

    public e_2(Context context) {
        this.b = context.getPackageName();
        this.a = new ServiceConnector();
    }
}
