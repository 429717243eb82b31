package com.my.target;

import android.content.Context;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public class l_2 {
    /** Told when a loaded payload is ready. */
    public interface b_2 {
        void a(q_2 payload, m_2 params);
    }

    public void a(s5_2 service, Context context, q_2 payload, m_2 params) {
        throw new UnsupportedOperationException();
    }
}
