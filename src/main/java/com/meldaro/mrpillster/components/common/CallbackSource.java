/*
 * Declares an object that takes a Callback for reporting results of type T.
 */
package com.meldaro.mrpillster.components.common;

public interface CallbackSource<T> {

    void setCallback(Callback<T> callback);
}
