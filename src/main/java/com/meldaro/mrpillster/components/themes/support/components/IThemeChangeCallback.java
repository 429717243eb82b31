/*
 * Notified after a new theme has been stored from the list.
 */
package com.meldaro.mrpillster.components.themes.support.components;

public interface IThemeChangeCallback {

    void onThemeChange();
}
