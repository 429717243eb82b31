package text;

/**
 * String joining for notification texts.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Joins the four parts in order; a null part reads "null". */
    public static String concat(Object first, Object second, Object third, Object fourth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).toString();
    }
}
