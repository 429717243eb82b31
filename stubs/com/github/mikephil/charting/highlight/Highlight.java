package com.github.mikephil.charting.highlight;

/**
 * Stand-in for an MPAndroidChart highlight: the entry picked, and which value of a stack.
 */
public class Highlight {
    private final float x;
    private final float y;
    private final int stackIndex;

    /** stackIndex is -1 for an entry that is no stack. */
    public Highlight(float x, float y, int stackIndex) {
        this.x = x;
        this.y = y;
        this.stackIndex = stackIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getStackIndex() {
        return stackIndex;
    }

    public boolean isStacked() {
        return stackIndex >= 0;
    }
}
