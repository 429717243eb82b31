package com.github.mikephil.charting.utils;

/**
 * Stand-in for the MPAndroidChart view port: how far the chart may be zoomed along x.
 */
public class ViewPortHandler {
    private float maxScaleX = Float.MAX_VALUE;

    public float getMaxScaleX() {
        return maxScaleX;
    }

    public void setMaximumScaleX(float scale) {
        this.maxScaleX = scale;
    }
}
