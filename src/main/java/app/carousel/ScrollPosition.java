/*
 * A mutable pair of an integer position and a fractional offset.
 */
package app.carousel;

public final class ScrollPosition {
    public int position;
    public float offset;
}
