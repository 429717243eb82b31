package interpolation;

import android.view.animation.Interpolator;

/**
 * Easing curves by kind; kind 2 starts slowly, speeds up and slows down again (cubic).
 */
public final class EasingInterpolator implements Interpolator {
    public final int kind;

    public EasingInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        switch (kind) {
            case 2:
                return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
            default:
                return t;
        }
    }
}
