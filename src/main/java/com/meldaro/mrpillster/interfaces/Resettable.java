/*
 * Contract for objects that can be told to reset themselves.
 */
package com.meldaro.mrpillster.interfaces;

public interface Resettable {

    void reset();

}
