package app.report;

/**
 * Declaration for an entry of a report SDK, named by a merged comparator in a branch the app never
 * takes.
 */
public interface KeyedEntry {
}
