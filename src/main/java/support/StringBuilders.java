package support;

/**
 * String builder helpers.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    /** Appends the number and the closing character and returns the text. */
    public static String buildWith(StringBuilder builder, int number, char end) {
        return builder.append(number).append(end).toString();
    }
}
