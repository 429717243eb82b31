package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart combined data: the lines and the bars that one chart draws together.
 */
public class CombinedData {
    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        this.lineData = data;
    }

    public void setData(BarData data) {
        this.barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }
}
