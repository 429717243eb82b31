package metrics;

import java.util.List;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class LogSourceMetrics {
    public static final LogSourceMetrics DEFAULT_VALUE = new LogSourceMetrics("", null);

    public final String logSource;
    public final List<?> logEventDropped;

    public LogSourceMetrics(String logSource, List<?> logEventDropped) {
        this.logSource = logSource;
        this.logEventDropped = logEventDropped;
    }
}
