package helpers;

/**
 * Joins strings in the order given, for texts built from a few resource strings.
 */
public final class ExistingPolicyHelper {

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
