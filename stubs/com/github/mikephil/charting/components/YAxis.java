package com.github.mikephil.charting.components;

/**
 * Stand-in for an MPAndroidChart y axis, on the left or the right of the chart.
 */
public class YAxis extends AxisBase {
    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }

    /** The side of a y axis, and the axis a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
