package com.my.target;

/**
 * Stand-in for a type of the myTarget SDK that the app's merged callbacks cast to; no ad SDK runs
 * here, so none is made.
 */
public class c3_2 extends q_2 {
}
