package app.billing;

import app.dispatch3.ActionRunnable;
import app.misc.TaskCallback;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * A billing screen's access to the store, through its {@link BillingConnector}: the products and
 * their prices, the purchases of each type, and the purchase flow.
 */
public final class BillingManager {
    /** The purchases last loaded, by product type ("inapp", "subs"); dropped when one changes. */
    public HashMap<String, ArrayList<PurchaseInfo>> cache;
    public BillingListener listener;
    public BillingConnector connector;
    /** What runs on the main thread once the store is connected. */
    public Function0<kotlin.Unit> delegate;
    /** The store's details of each product listed so far, by id; a purchase flow needs them. */
    public final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();

    /**
     * Loads the purchases of the given type and then the subscriptions; the listener hears them
     * all in one list.
     */
    public void query(String skuType, PurchaseListener purchaseListener) {
        subscribeAsync(skuType, list -> subscribeAsync("subs", new app.activity.SubscriptionTask(0, purchaseListener, new ArrayList<>(list))));
    }

    /**
     * Loads the purchases of one type, from the cache when they were loaded since the last change.
     */
    public void subscribeAsync(String skuType, PurchaseListener purchaseListener) {
        ArrayList<PurchaseInfo> cached = cache != null ? cache.get(skuType) : null;
        if (cached != null) {
            purchaseListener.onPurchasesLoaded(new ArrayList<>(cached));
            return;
        }
        connector.queryPurchases(skuType, new PurchasesCallback(this, purchaseListener, "subs".equals(skuType) ? 2 : 1));
    }

    /**
     * Lists the products of one type with the given ids; the listener hears them with their prices.
     */
    public void querySkus(String skuType, List<String> skus, PurchaseListener purchaseListener) {
        connector.querySkuDetails(skuType, skus, new TaskCallback(20, this, purchaseListener, skuType));
    }

    /**
     * Starts the store's purchase flow for a product listed before; a product not listed yet
     * can't be bought.
     */
    public void purchase(String sku) {
        SkuDetails details = skuDetailsMap.get(sku);
        if (details != null) {
            connector.executeRequest(new ActionRunnable(11, connector, details));
        }
    }
}
