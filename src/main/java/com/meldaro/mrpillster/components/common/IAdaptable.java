/*
 * Exposes an integer id and a display title for an item.
 */
package com.meldaro.mrpillster.components.common;

public interface IAdaptable {
    int getId();

    String getTitle();
}
