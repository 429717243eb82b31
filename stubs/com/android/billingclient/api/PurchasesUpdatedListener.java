package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing listener that hears of purchases made in a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
