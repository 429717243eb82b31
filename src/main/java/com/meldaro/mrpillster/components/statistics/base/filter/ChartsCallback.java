/*
 * Adds to HistoryCallback one method that takes the boolean isFewHour flag.
 */
package com.meldaro.mrpillster.components.statistics.base.filter;

public interface ChartsCallback extends HistoryCallback {

    void validateTimeVariation(boolean isFewHour);

}
