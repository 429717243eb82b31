/*
 * Contract for objects that report a checked state.
 */
package com.meldaro.mrpillster.interfaces;

public interface Toggleable {

    boolean isChecked();

}
