package com.meldaro.mrpillster.main;

/**
 * A screen that can tell whether what it shows must be loaded again.
 */
public interface Refreshable {
    boolean needsRefresh();
}
