/*
 * Contract for objects that report a count, a total and a completion flag.
 */
package com.meldaro.mrpillster.interfaces;

public interface Countable {

    int getCount();
    int getTotal();
    boolean isComplete();

}
