/*
 * Holds one final float and compares by Float.compare, so NaN equals NaN and 0.0 differs from
 * -0.0. Its toString prefix matches FixedDimension's, so printed values cannot tell the two apart.
 */
package app.layout;

public final class FixedValue extends com.bumptech.glide.c_2 {
    public final float value;

    public FixedValue(float value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedValue)) {
            return false;
        }
        FixedValue fixedValue = (FixedValue) obj;
        return Float.compare(value, fixedValue.value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(value);
    }

    public final String toString() {
        return "Fixed(value=" + value + ")";
    }
}
