/*
 * Kinds of item a FilterSupport can report from getType.
 */
package com.meldaro.mrpillster.edit.filter;

public enum FilterSupportType {

    MEDICINE,
    MEASURE,
    PROFILE,
    PERIOD
}
