package remoteconfig;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class RemoteConfigException extends Exception {
    public RemoteConfigException(String message, Exception cause) {
        super(message, cause);
    }
}
