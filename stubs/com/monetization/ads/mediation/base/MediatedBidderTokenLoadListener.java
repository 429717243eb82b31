package com.monetization.ads.mediation.base;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public interface MediatedBidderTokenLoadListener {
}
