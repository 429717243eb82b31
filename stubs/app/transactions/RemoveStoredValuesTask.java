package app.transactions;

import app.expressions.StoredValueKey;
import app.storage.StoredValueDatabase;
import java.util.Set;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class RemoveStoredValuesTask {
    public RemoveStoredValuesTask(StoredValueDatabase database, StoredValueKey key, Set removedIds) {
    }
}
