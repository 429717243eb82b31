package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart description: a text drawn in the chart's corner.
 */
public class Description {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
