package styleable;

import com.meldaro.mrpillster.R;

/**
 * Attribute tables that custom views read with obtainStyledAttributes.
 */
public final class Styleables {

    /**
     * TimeSelectorView's attributes: index 0 is childVisible (boolean, default true).
     */
    public static final int[] timeSelectorView = R.styleable.TimeSelectorView;

    private Styleables() {
    }
}
