/*
 * Declares a single-method listener that receives a result of type T.
 */
package com.meldaro.mrpillster.components.common;

public interface Callback<T> {

    void onResult(T result);
}
