/*
 * Callback an implementer receives after the app theme changes; it carries no arguments.
 */
package com.meldaro.mrpillster.components.theme2;

public interface ThemeChangeListener {
    void onThemeChanged();
}
