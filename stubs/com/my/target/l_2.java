package com.my.target;

import android.content.Context;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class l_2 {
    /** Told when a loaded payload is ready. */
    public interface b_2 {
        void a(q_2 payload, m_2 params);
    }

    public void a(s5_2 service, Context context, q_2 payload, m_2 params) {
    }
}
