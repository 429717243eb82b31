package com.my.target;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class y2_2 {
    public void b(g5_2 request, c3_2 response, m_2 error) {
    }
}
