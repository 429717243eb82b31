package com.my.target;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class n6_2 {
    public void b(k_2 value) {
    }
}
