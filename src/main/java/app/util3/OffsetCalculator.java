/*
 * Computes an offset from the gap between height and spacing, scaled by the mode's ordinal.
 */
package app.util3;

import app.exception.InvalidArgumentException;
import app.offset.OffsetMode;

public final class OffsetCalculator {

    public static final int computeOffset(int height, int spacing, OffsetMode mode) {
        int offset = height - spacing;

        // Ordinal 0 gives 0, ordinal 1 gives half the gap rounded toward zero (10 - 3 = 7 gives
        // 3), ordinal 2 gives the full gap, and any other ordinal throws.
        switch (mode.ordinal()) {
            case 1:
                offset = offset / 2;
                break;

            case 0:
                offset = 0;
                break;

            case 2:
                break;

            default:
                throw new InvalidArgumentException(0);
        }

        return offset;
    }
}
