/*
 * Declares a source of a display title string and an icon resource id.
 */
package com.meldaro.mrpillster.components.common;

public interface TitleProvider {

    String getTitle();

    int getIconRes();
}
