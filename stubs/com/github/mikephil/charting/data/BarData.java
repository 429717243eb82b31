package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart bar data: the bar sets of a chart and the width of a bar, in x units.
 */
public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }
}
