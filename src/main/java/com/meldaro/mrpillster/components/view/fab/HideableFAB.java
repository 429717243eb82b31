/*
 * Floating action button that builds one VisibilityAnimationHandler around itself in its
 * constructor and exposes it through the final hideHelper field.
 */
package com.meldaro.mrpillster.components.view.fab;

import support.VisibilityAnimationHandler;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HideableFAB extends FloatingActionButton {

  public final VisibilityAnimationHandler hideHelper;

  public HideableFAB(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.hideHelper = new VisibilityAnimationHandler(this);
  }
}
