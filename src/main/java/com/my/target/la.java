package com.my.target;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class la {
    /** Told a loaded value. */
    public interface a_2 {
        void a(String value);
    }
}
