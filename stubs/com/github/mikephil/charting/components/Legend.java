package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart legend: the labels of the data sets under the chart.
 */
public class Legend {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
