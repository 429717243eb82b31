package com.my.target;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class q2_2 {
    public void b(j3_2 request, u2_2 response, m_2 error) {
    }
}
