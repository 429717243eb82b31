package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/**
 * Stand-in for the MPAndroidChart formatter of large numbers: 1500 reads "1.5k", 2000000 "2m".
 */
public class LargeValueFormatter extends ValueFormatter {
    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    private final DecimalFormat format = new DecimalFormat("###.#");

    @Override
    public String getFormattedValue(float value) {
        double number = value;
        int suffix = 0;
        while (Math.abs(number) >= 1000 && suffix < SUFFIXES.length - 1) {
            number /= 1000;
            suffix++;
        }
        return format.format(number) + SUFFIXES[suffix];
    }
}
