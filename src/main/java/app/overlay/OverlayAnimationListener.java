package app.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import app.schedule.list.CalendarFragment;
import app.ui.CommonUtils;

/**
 * Ends the fade of the calendar overlay: a faded-out overlay is hidden, and the add menu gets its
 * layout back.
 */
public final class OverlayAnimationListener extends AnimatorListenerAdapter {
    public final CalendarFragment fragment;
    public final boolean visible;
    public final ViewGroup.LayoutParams fabParams;

    public OverlayAnimationListener(CalendarFragment fragment, boolean visible, ViewGroup.LayoutParams fabParams) {
        this.fragment = fragment;
        this.visible = visible;
        this.fabParams = fabParams;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.animating = false;
        if (!visible) {
            CommonUtils.hideView(fragment.calendarContainer);
        }
        fragment.fabMenu.setLayoutParams(fabParams);
    }
}
