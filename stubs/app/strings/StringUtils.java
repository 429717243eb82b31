package app.strings;

/**
 * Stand-in for a string helper of the crash reporter, called by a crash report file store that the
 * app never makes.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The parts joined with nothing between them. */
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
