package app.storage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueRepository {
    public Map<String, Object> cache;
    public StoredValueDatabase database;

    public static Collection collectErrors(List errors) {
        return null;
    }
}
