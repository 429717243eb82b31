package progress;

/**
 * Progress of a piece of work at one moment: a count and two long values.
 */
public final class ProgressSnapshot {
    public int intValue;
    public long firstValue;
    public long secondValue;
}
