/*
 * Callback that receives the item a user clicked in a list.
 */
package com.meldaro.mrpillster.components.common;

public interface OnItemClickListener<T> {
    void onItemClick(T item);
}
