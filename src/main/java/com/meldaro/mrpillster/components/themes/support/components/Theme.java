/*
 * Selectable themes, each pairing the integer stored in preferences with its title string
 * resource.
 */
package com.meldaro.mrpillster.components.themes.support.components;

import com.meldaro.mrpillster.R;

public enum  Theme {

    LIGHT(0,        R.string.theme_light),
    DARK(1,       R.string.theme_dark),
    SYSTEM(2,       R.string.follow_system_theme);

    /**
     * Compared with the stored preference to decide which row is checked.
     */
    public int themeCode;
    public int titleResId;

    Theme(int themeCode, int titleResId) {
        this.themeCode = themeCode;
        this.titleResId = titleResId;
    }
}
