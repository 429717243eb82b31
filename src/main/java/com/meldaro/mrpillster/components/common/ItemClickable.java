/*
 * Lets a list adapter accept a listener that receives clicked items.
 */
package com.meldaro.mrpillster.components.common;

public interface ItemClickable<T> {
    void setOnItemClickListener(OnItemClickListener<T> listener);
}
