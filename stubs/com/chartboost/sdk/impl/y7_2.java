package com.chartboost.sdk.impl;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class y7_2 {
    public interface b_2 {
        void a();
    }
}
