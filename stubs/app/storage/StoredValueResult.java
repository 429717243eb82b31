package app.storage;

import java.util.Collections;
import java.util.List;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueResult {
    public static final StoredValueResult EMPTY = new StoredValueResult(Collections.emptyList(), Collections.emptyList());
    public final List records;
    public final List errors;

    public StoredValueResult(List records, List errors) {
        this.records = records;
        this.errors = errors;
    }
}
