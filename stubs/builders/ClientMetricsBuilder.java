package builders;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class ClientMetricsBuilder {
    public Object window;
    public Object logSourceMetrics;
    public Object globalMetrics;
    public Object appNamespace;
}
