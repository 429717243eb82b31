/*
 * Contract for a component that can be told to pause.
 */
package com.meldaro.mrpillster.navigation;

public interface IPausable {
    void pause();
}
