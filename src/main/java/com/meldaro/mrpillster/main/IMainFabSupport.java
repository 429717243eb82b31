package com.meldaro.mrpillster.main;

/**
 * Implementers report, as a boolean, whether the main action component should show.
 */
public interface IMainFabSupport {
    boolean showMainActionComponent();
}
