/*
 * Pairs a long key with a map of entries. The one-argument constructor supplies a new e_2 built
 * with 0.
 */
package ui.state;

import java.util.Map;

import s.e_2;

public final class StateCache {

    public final Map entries;
    public final long key;

    public StateCache(long key) {
        this(key, new e_2(0));
    }

    public StateCache(long key, e_2 entries) {
        this.key = key;
        this.entries = entries;
    }
}
