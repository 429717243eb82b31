package com.meldaro.mrpillster.components.common;

/**
 * Callback that receives the entity the user selected.
 */
public interface OnEntitySelected<T> {
    void selected(T entity);
}
