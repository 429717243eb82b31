package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart line data: the lines of a chart.
 */
public class LineData extends ChartData<LineDataSet> {
}
