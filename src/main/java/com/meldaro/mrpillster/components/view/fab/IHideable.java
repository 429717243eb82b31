/*
 * Something that can be hidden and shown again.
 */
package com.meldaro.mrpillster.components.view.fab;

public interface IHideable {

    void hide();

    void show();

}
