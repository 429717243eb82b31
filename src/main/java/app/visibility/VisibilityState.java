package app.visibility;

/**
 * String builder helpers.
 */
public final class VisibilityState {
    private VisibilityState() {
    }

    /** A builder holding the text followed by the separator, ready for more to be appended. */
    public static StringBuilder startBuilder(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }
}
