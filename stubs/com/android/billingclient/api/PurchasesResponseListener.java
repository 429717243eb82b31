package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing listener that hears of a purchase list.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
