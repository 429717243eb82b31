/*
 * Contract for objects that can be told to update themselves.
 */
package com.meldaro.mrpillster.interfaces;

public interface Updatable {

    void update();

}
