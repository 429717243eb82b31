package runtime;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class TransportContext {
    public String backendName;
    public int priority;
    public byte[] extras;
}
