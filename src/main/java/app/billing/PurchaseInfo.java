package app.billing;

/**
 * A product or a purchase of the store as the billing screens read it: its id, whether it is a
 * subscription, the store's JSON for it, and for a product its price and offers.
 */
public final class PurchaseInfo {
    public final String sku;
    public final boolean isSubscription;
    public final String originalJson;
    public String price;
    /** The free trial in ISO 8601 form, such as "P1W"; blank when there is none. */
    public String freeTrialPeriod;
    public String introductoryPrice;

    public PurchaseInfo(String sku, boolean isSubscription, String originalJson) {
        this.sku = sku;
        this.isSubscription = isSubscription;
        this.originalJson = originalJson;
    }
}
