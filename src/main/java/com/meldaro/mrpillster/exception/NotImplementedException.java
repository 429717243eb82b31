/*
 * Checked exception that always carries the same fixed message.
 */
package com.meldaro.mrpillster.exception;

public class NotImplementedException extends Exception {
	public NotImplementedException() {
		super("Not yet implemented");
	}
}
