/*
 * Builds an elevation StateListAnimator for a view: zero while enabled, liftable and not lifted,
 * the given elevation while otherwise enabled, and zero at once when disabled. Both animated
 * entries take their duration from an integer resource.
 */
package app.behavior;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.view.View;

import com.meldaro.mrpillster.R;

public abstract class StateListAnimatorHelper {

  public static final int[] STATE_LIST_ANIMATOR_ATTR = {android.R.attr.stateListAnimator};

  public static void applyElevationStateAnimator(View view, float elevation) {
    final int duration = view.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);
    StateListAnimator stateListAnimator = new StateListAnimator();

    // Flat while enabled with the first custom state set and the second one cleared
    stateListAnimator.addState(
        new int[]{android.R.attr.state_enabled, com.google.android.material.R.attr.state_liftable, -com.google.android.material.R.attr.state_lifted},
        ObjectAnimator.ofFloat(view, "elevation", 0f)
                      .setDuration(duration));
    // StateListAnimator uses the first matching state set, so this broader entry must follow the
    // liftable one, and the empty set after it catches every remaining state.
    stateListAnimator.addState(new int[]{android.R.attr.state_enabled},
                               ObjectAnimator.ofFloat(view, "elevation", elevation)
                                             .setDuration(duration));

    // Disabled animation
    stateListAnimator.addState(new int[]{},
                               ObjectAnimator.ofFloat(view, "elevation", 0f).setDuration(0));

    view.setStateListAnimator(stateListAnimator);
  }


}
