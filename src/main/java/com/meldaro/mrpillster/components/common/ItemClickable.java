package com.meldaro.mrpillster.components.common;

/**
 * An adapter that reports clicks on its items.
 */
public interface ItemClickable<T> {
    void setOnItemClickListener(OnItemClickListener<T> listener);
}
