package com.my.target.common.views;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the myTarget rating view; no ad shows here, so it draws nothing.
 */
public class StarsRatingView extends View {
    public StarsRatingView(Context context) {
        super(context);
    }

    /** Where the SDK would redraw the stars: does nothing. */
    public static void a(StarsRatingView view) {
    }
}
