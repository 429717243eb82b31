/*
 * Adds an anchored flag and a Rect getter to Dismissable's callbacks.
 */
package com.meldaro.mrpillster.components.overlay;

import android.graphics.Rect;

public interface Anchorable extends Dismissable {

    boolean isAnchored();

    Rect getRect();
}
