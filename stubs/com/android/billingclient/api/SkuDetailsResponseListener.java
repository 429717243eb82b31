package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing listener that hears of a product list.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
