package com.my.target;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class v6_2 extends q_2 {
}
