package com.yandex.mobile.ads.mediation.bigoads;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class f_2 {
    public interface baa {
        void a(String token);
    }
}
