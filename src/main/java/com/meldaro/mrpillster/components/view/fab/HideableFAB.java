package com.meldaro.mrpillster.components.view.fab;

import support.VisibilityAnimationHandler;

import S1.b_2;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Floating action button that carries its own show/hide animation handler.
 */
public class HideableFAB extends b_2 {

  public final VisibilityAnimationHandler hideHelper;

  public HideableFAB(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The handler is built around this view, so every button gets its own hideHelper.
    this.hideHelper = new VisibilityAnimationHandler(this);
  }
}
