package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for an MPAndroidChart line: entries joined by a line, each marked by a circle.
 */
public class LineDataSet extends DataSet<Entry> {
    private float lineWidth = 1f;
    private int circleColor = Color.rgb(140, 234, 255);
    private int circleHoleColor = Color.WHITE;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private float[] dashIntervals;
    private int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** The line width, in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(int color) {
        this.circleHoleColor = color;
    }

    /** The circle radius, in dp. */
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    /** The radius of the hole in the circle, in dp. */
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        this.circleHoleRadius = radius;
    }

    /** Draws the line dashed: lengths of line and gap in dp, and the phase. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[]{lineLength, spaceLength, phase};
    }

    /** The line and gap lengths and the phase of a dashed line, or null for a solid one. */
    public float[] getDashIntervals() {
        return dashIntervals;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }
}
