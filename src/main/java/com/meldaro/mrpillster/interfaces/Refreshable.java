/*
 * Contract for objects that can be told to refresh themselves.
 */
package com.meldaro.mrpillster.interfaces;

public interface Refreshable {

    void refresh();

}
