package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an MPAndroidChart data set: its entries, the axis it is drawn against, its colours
 * and how its values are labelled.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    protected DataSet(List<T> entries, String label) {
        // Unlike MPAndroidChart, which works out the entries' smallest and largest values when a
        // set is built, this stub keeps no such bounds.
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        this.colors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    /** The colour of the i-th value; the colours repeat. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** The label text size, in dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * The size is stored as given, in dp, whereas MPAndroidChart converts it to pixels here.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }
}
