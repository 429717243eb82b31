/*
 * Declares the single applyChanges() method a listener implements; ChartsCallback extends it.
 */
package com.meldaro.mrpillster.components.statistics.base.filter;

public interface HistoryCallback {

    void applyChanges();

}
