package app.storedvalues;

import app.core.StoredValue;
import kotlin.Lazy;
import org.json.JSONObject;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueProvider {
    public Lazy repository;

    public static StoredValue createStoredValue(int type, String name, JSONObject data) {
        return null;
    }
}
