/*
 * Contract for a component that handles a back action and returns a boolean.
 */
package com.meldaro.mrpillster.navigation;

public interface IBackable {
    boolean back();
}
