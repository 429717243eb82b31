/*
 * Wraps a String with value equality: equals needs the exact same class and equal text, and
 * hashCode is the text's hash. The value must be non-null, since both methods call into it.
 */
package app.theme;

public final class WrappedString {
    public static final WrappedString EMPTY = new WrappedString("");
    
    public final String value;

    public WrappedString(String value) {
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && WrappedString.class == obj.getClass()) {
            return value.equals(((WrappedString) obj).value);
        }
        return false;
    }

    public final int hashCode() {
        return value.hashCode();
    }
}
