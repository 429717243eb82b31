package com.meldaro.mrpillster.interfaces;

/**
 * A page with a title and its position in a navigation list (-1 when it has none).
 */
public interface NavItem {
    int getTitleRes();

    int getIndex();
}
