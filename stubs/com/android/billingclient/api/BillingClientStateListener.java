package com.android.billingclient.api;

/**
 * Stand-in for the Play billing listener that hears of the connection of the billing client.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
