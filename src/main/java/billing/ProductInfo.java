package billing;

/**
 * A product of the store as the paywall lists it.
 */
public final class ProductInfo {
    public final String sku;
    public final boolean isSubscription;
    public final String originalJson;
    public String price;
    public String freeTrialPeriod;
    public String introductoryPrice;

    public ProductInfo(String sku, boolean isSubscription, String originalJson) {
        this.sku = sku;
        this.isSubscription = isSubscription;
        this.originalJson = originalJson;
    }
}
