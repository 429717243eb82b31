package app.metadata;

import java.util.Map;

/**
 * Stand-in for the crash reporter's metadata files, which only a branch the app never takes
 * reaches; nothing is written.
 */
public class MetadataStore {
    public void writeKeyValues(String sessionId, Map keyValues, boolean internal) {
    }
}
