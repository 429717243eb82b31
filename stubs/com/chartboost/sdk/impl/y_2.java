package com.chartboost.sdk.impl;

import com.chartboost.sdk.internal.Model;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class y_2 {
    public static void a(y_2 owner, Model.a_2 model) {
    }
}
