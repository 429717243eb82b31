/*
 * Receives a notice when the user presses Done in a measure value field.
 */
package com.meldaro.mrpillster.edit.measures;

public interface KeyPressCallback {

	void onEditComplete();
}
