package com.my.target;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class q2_2 {
    public void b(j3_2 request, u2_2 response, m_2 error) {
    }
}
