/*
 * The app's own view of one store item, whether owned or only offered. The sku, the subscription
 * flag and the raw JSON are fixed when it is built. Auto-renewal and the three price fields are
 * filled in later and stay false or null until then. In IAPManager, prices are set only from item
 * details, and auto-renewal only from owned purchases.
 */
package com.meldaro.mrpillster.iap;

import androidx.annotation.Nullable;

public class AppPurchase {
    private final String sku;
    private boolean isAutorenew;
    private final boolean isSubscription;
    private final String originalJson;
    private String price;
    private String introductoryPrice;
    /**
     * Kept as text exactly as the item details report it.
     */
    private String freeTrialPeriod;

    public AppPurchase(String sku, boolean isSubscription, String originalJson) {
        this.sku = sku;
        this.isSubscription = isSubscription;
        this.originalJson = originalJson;
    }

    @Nullable
    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    @Nullable
    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public boolean isAutorenew() {
        return isAutorenew;
    }

    public boolean isSubscription() {
        return isSubscription;
    }

    public void setAutorenew(boolean autorenew) {
        isAutorenew = autorenew;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
