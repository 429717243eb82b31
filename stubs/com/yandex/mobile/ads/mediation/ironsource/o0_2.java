package com.yandex.mobile.ads.mediation.ironsource;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class o0_2 {
    public interface isa {
        void onInitializationComplete();
    }
}
