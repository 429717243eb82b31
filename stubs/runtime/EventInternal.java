package runtime;

import java.util.Map;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class EventInternal {
    public String transportName;
    public long eventMillis;
    public long uptimeMillis;
    public Integer code;
    public Integer productId;
    public String pseudonymousId;
    public byte[] experimentIdsClear;
    public byte[] experimentIdsEncrypted;
    public Map<String, String> metadata;
    public EncodedPayload encodedPayload;

    public Builder toBuilder() {
        throw new UnsupportedOperationException();
    }

    /** Builds an event. */
    public static final class Builder {
        /** Adds a metadata entry. */
        public Builder a(String name, String value) {
            throw new UnsupportedOperationException();
        }

        /** The event built. */
        public EventInternal f() {
            throw new UnsupportedOperationException();
        }
    }
}
