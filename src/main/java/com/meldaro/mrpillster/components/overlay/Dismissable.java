/*
 * Declares callbacks for being shown, hidden and updated.
 */
package com.meldaro.mrpillster.components.overlay;

public interface Dismissable {

    void onShown();
    void onHidden();

    void onUpdate();
}
