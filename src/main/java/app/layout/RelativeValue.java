/*
 * Holds one final float and equals another RelativeValue when Float.compare reports 0, so NaN
 * matches NaN but 0.0 and -0.0 differ; the hash uses Float.hashCode to stay consistent with that.
 */
package app.layout;

public final class RelativeValue extends com.bumptech.glide.c_2 {
    public final float value;

    public RelativeValue(float value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeValue)) {
            return false;
        }
        return Float.compare(value, ((RelativeValue) obj).value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(value);
    }

    public final String toString() {
        return "Relative(value=" + value + ")";
    }
}
