package com.chartboost.sdk.internal;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class Model {
    public static class a_2 {
    }
}
