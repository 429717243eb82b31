/*
 * Immutable float holder whose equality and hash follow Float.compare and Float.hashCode, so two
 * NaN values are equal while 0.0 and -0.0 are not; toString prints it as Fixed(value=...).
 */
package app.layout;

public final class FixedDimension extends com.bumptech.glide.e_2 {
    public final float value;

    public FixedDimension(float value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedDimension)) {
            return false;
        }
        return Float.compare(value, ((FixedDimension) obj).value) == 0;
    }

    public final int hashCode() {
        return Float.hashCode(value);
    }

    public final String toString() {
        return "Fixed(value=" + value + ")";
    }
}
