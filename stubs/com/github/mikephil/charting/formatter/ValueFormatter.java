package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Stand-in for an MPAndroidChart value formatter: the text of a value and of an axis label.
 */
public abstract class ValueFormatter {
    /** The text of a value; by default the number as it is. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** The text of an axis label; by default the value's text. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
