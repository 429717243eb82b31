package com.meldaro.mrpillster.components.common;

/**
 * Told which item was clicked.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
