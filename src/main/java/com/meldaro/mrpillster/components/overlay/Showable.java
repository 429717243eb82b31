/*
 * Declares something that can be shown and hidden on demand.
 */
package com.meldaro.mrpillster.components.overlay;

public interface Showable {

    void show();
    void hide();
}
