package com.yandex.mobile.ads.mediation.applovin;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class e_2 {
}
