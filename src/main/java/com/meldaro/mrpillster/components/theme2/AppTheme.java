/*
 * Theme choices, each pairing a numeric value with the string resource that titles it in settings.
 */
package com.meldaro.mrpillster.components.theme2;

import com.meldaro.mrpillster.R;

public enum AppTheme {

    LIGHT(0, R.string.settings_light_theme_title),
    DARK(1, R.string.settings_dark_theme_title);

    /**
     * Numeric code for the theme: LIGHT is 0 and DARK is 1.
     */
    public int value;
    public int titleResId;

    AppTheme(int value, int titleResId) {
        this.value = value;
        this.titleResId = titleResId;
    }
}
