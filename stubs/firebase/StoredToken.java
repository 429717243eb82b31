package firebase;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class StoredToken {
    public String token;

    public static String encode(String token, long timestamp, String appVersion) {
        throw new UnsupportedOperationException();
    }
}
