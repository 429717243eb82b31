package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for an MPAndroidChart bar set: a bar per entry, its stacked values in the set's
 * colours.
 */
public class BarDataSet extends DataSet<BarEntry> {
    private float barBorderWidth;
    private int barBorderColor = Color.BLACK;
    private int highLightAlpha = 120;
    private int barShadowColor = Color.rgb(215, 215, 215);
    private String[] stackLabels = {"Stack"};

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** The border width, in dp. */
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(float width) {
        this.barBorderWidth = width;
    }

    public int getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(int color) {
        this.barBorderColor = color;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        this.highLightAlpha = alpha;
    }

    /** The colour behind each bar, kept only: the chart draws no bar shadows. */
    public void setBarShadowColor(int color) {
        this.barShadowColor = color;
    }

    /** The legend's names of the stacked values, kept only: the chart draws no legend. */
    public void setStackLabels(String[] labels) {
        this.stackLabels = labels;
    }
}
