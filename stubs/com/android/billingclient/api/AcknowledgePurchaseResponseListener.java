package com.android.billingclient.api;

/**
 * Stand-in for the Play billing listener that hears of an acknowledge request.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
