package com.android.billingclient.api;

/**
 * Stand-in for the Play billing listener that hears of a consume request.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
