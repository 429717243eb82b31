/*
 * Floating actions menu that can be animated out of and back into view. Each constructor attaches
 * a FabAnimator that scales the menu around its main button. Callers can toggle whether that main
 * button is clickable, and can collapse any expanded actions before hiding the menu.
 */
package com.meldaro.mrpillster.components.view.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import support.VisibilityAnimationHandler;

public class HideableFABMenu extends FloatingActionsMenu {

    /**
     * Created in every constructor, so it is non-null once construction finishes.
     */
    public FabAnimator animator;

    /**
     * Scales the menu in and out when it is shown or hidden.
     */
    public final VisibilityAnimationHandler visibilityController = new VisibilityAnimationHandler(this);

    public HideableFABMenu(Context context) {
        super(context);
        initAnimator();
    }

    public HideableFABMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public HideableFABMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    private void initAnimator() {
        animator = new FabAnimator(this);
    }

    public void setFabClickable(boolean isClickable) {
        // Only AddFloatingActionButton children are changed; every other child keeps its clickable
        // state.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child instanceof AddFloatingActionButton) {
                child.setClickable(isClickable);
            }
        }
    }

    public final void collapseAndHide() {
        // collapse the menu first if it is expanded
        if (isExpanded()) {
            collapse();
        }
        // Hiding comes after collapsing, so the menu is not left expanded while it is gone.
        animator.hide();
    }
}
