package app.rawjson;

import org.json.JSONObject;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class StoredValueRecord {
    public String id;
    public JSONObject data;
}
