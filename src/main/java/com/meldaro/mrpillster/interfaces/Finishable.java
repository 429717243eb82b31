package com.meldaro.mrpillster.interfaces;

/**
 * A screen told that the work it started has finished.
 */
public interface Finishable {
    void finish();
}
