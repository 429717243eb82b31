package app.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the crash reporter's custom keys, which only a branch the app never takes reaches.
 */
public class KeyValues {
    public final Map<String, String> map = new HashMap<>();
}
