package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the purchases that the store lists; [kind] selects what is done with them. 0 keeps
 * them in the connector's list, whose tokens are handled later. 1 (in-app) and 2 (subscriptions)
 * hand them to a manager's listener as {@link PurchaseInfo} items and keep them in its cache.
 */
public final class PurchasesCallback implements PurchasesResponseListener {
    public final Object owner;
    public final Object payload;
    public final int kind;

    public PurchasesCallback(Object owner, Object payload, int kind) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchasesList) {
        onPurchases(purchasesList);
    }

    public void onPurchases(List purchasesList) {
        switch (kind) {
            case 0: {
                BillingConnector connector = (BillingConnector) owner;
                ArrayList<Purchase> list = (ArrayList<Purchase>) payload;
                list.addAll(purchasesList);
                connector.purchases = list;
                break;
            }
            default: {
                BillingManager manager = (BillingManager) owner;
                boolean subs = kind == 2;
                ArrayList<PurchaseInfo> infos = new ArrayList<>();
                for (Purchase purchase : (List<Purchase>) purchasesList) {
                    // Only what the store reports as bought counts; a pending purchase does not.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    for (String sku : purchase.getSkus()) {
                        infos.add(new PurchaseInfo(sku, subs, purchase.getOriginalJson()));
                    }
                }
                if (manager.cache == null) {
                    manager.cache = new HashMap<>();
                }
                manager.cache.put(subs ? "subs" : "inapp", infos);
                ((PurchaseListener) payload).onPurchasesLoaded(new ArrayList<>(infos));
                break;
            }
        }
    }
}
