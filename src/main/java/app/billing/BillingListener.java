package app.billing;

import java.util.ArrayList;

/**
 * The screen that a {@link BillingConnector} serves: asked to query the purchases once the store
 * is connected or a purchase changed, and handed what the query found.
 */
public interface BillingListener {
    void queryInAppProducts();

    void handlePurchases(ArrayList<PurchaseInfo> purchaseInfoList);
}
