/*
 * Forwards each frame of a ValueAnimator, together with the stored target and view, to F0_2.a when
 * the code is 0 and to F0_2.b for any other code.
 */
package app.dispatch3;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.F0_2;
import com.inmobi.media.c7_2;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final c7_2 target;
    public final View view;
    public final int kind;

    public AnimationUpdateListener(c7_2 target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        if (kind == 0) F0_2.a(target, view, anim);
        else F0_2.b(target, view, anim);
    }
}
