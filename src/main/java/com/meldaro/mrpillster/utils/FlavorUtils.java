package com.meldaro.mrpillster.utils;

/**
 * Which build flavor this is. This build is not the Japanese one.
 */
public final class FlavorUtils {
    private FlavorUtils() {
    }

    public static boolean isJapan() {
        return false;
    }
}
