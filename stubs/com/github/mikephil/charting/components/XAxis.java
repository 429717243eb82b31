package com.github.mikephil.charting.components;

/**
 * Stand-in for the MPAndroidChart x axis: with its position, label rotation and the room left
 * before the first and after the last value.
 */
public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;
    private float spaceMin;
    private float spaceMax;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** The label rotation, in degrees. */
    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    /** The room before the first value, in x units. */
    public float getSpaceMin() {
        return spaceMin;
    }

    public void setSpaceMin(float space) {
        this.spaceMin = space;
    }

    /** The room after the last value, in x units. */
    public float getSpaceMax() {
        return spaceMax;
    }

    public void setSpaceMax(float space) {
        this.spaceMax = space;
    }

    /** Where the x axis is drawn. */
    public enum XAxisPosition {
        TOP, BOTTOM
    }
}
