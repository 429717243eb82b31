package com.meldaro.mrpillster.utils;

/**
 * Text helpers.
 */
public final class TextUtils {
    private TextUtils() {
    }

    /** True for null or no characters. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
