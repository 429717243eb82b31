/*
 * Contract for things that expose a display title and an icon resource id.
 */
package com.meldaro.mrpillster.components.common;

public interface Titled {
    String getTitle();

    int getIconRes();
}
