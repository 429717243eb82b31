package com.meldaro.mrpillster.main;

/**
 * Implementers supply the action to run when the news icon is clicked.
 */
public interface INewsIconClick {
    void newsIconClickAction();
}
