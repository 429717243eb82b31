package app.collections;

import java.util.HashMap;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class SmallArrayMap extends HashMap<Object, Object> {
}
