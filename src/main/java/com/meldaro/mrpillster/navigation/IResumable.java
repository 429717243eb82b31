/*
 * Contract for a component that can be told to resume.
 */
package com.meldaro.mrpillster.navigation;

public interface IResumable {
    void resume();
}
