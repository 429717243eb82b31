package helpers;

import div.BorderStyle;

/**
 * Checks on border styles.
 */
public final class BorderChecks {
    private BorderChecks() {
    }

    /** A border with neither a shadow flag nor a shadow draws nothing. */
    public static boolean isEmpty(BorderStyle border) {
        return border.hasShadow == null && border.shadow == null;
    }
}
