/*
 * Adapts BillingManager to the app's IIAPManager interface. onCreate builds the BillingManager,
 * whose callbacks come back here, and library Purchase and SkuDetails objects are turned into
 * AppPurchase values for the app's listeners. getDetails also caches each SkuDetails by sku in
 * iaps, and startPurchase reads from that cache, so an item's details must be fetched before it is
 * bought. onCreate must run before any other method, because billingManager and listener are set
 * only there.
 */
package com.meldaro.mrpillster.iap;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.meldaro.mrpillster.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAPManager implements IIAPManager, BillingManager.BillingUpdatesListener {

    private BillingManager billingManager;
    private IIAPManagerListener listener;
    /**
     * Filled only by buildFromSkuDetails; fetching the same sku again replaces the entry.
     */
    private Map<String, SkuDetails> iaps = new HashMap<>();

    @Override
    public void onCreate(Activity activity, @NonNull IIAPManagerListener listener) {
        this.listener = listener;
        billingManager = new BillingManager(activity, this);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> appPurchases) {
        // Unlike getOwnedItems, the subscription flag here comes from buildPro's sku check rather
        // than from the product type that was queried.
        listener.onPurchasesUpdated(Utils.map(appPurchases, IAPManager::buildPro));
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Never handles an activity result, because purchase results come back through
        // BillingManager's callbacks instead.
        return false;
    }

    @Override
    public void onDestroy() {
        billingManager.destroy();
    }

    @Override
    public void startPurchase(String itemId, String type) {
        // The type argument is unused; the item's SkuDetails must already be in iaps from an
        // earlier getDetails call.
        billingManager.initiatePurchaseFlow(iaps.get(itemId));
    }

    @Override
    public void getOwnedItems(String type, @NonNull IPurchaseUpdated listener) {
        // Any type other than SUBS, including null, is queried as INAPP; putting the constant
        // first makes a null type safe to compare.
        if (BillingClient.SkuType.SUBS.equals(type)) {
            billingManager.queryPurchases(
                    BillingClient.SkuType.SUBS,
                    purchases -> deliverSubscriptions(listener, purchases));
        } else {
            billingManager.queryPurchases(
                    BillingClient.SkuType.INAPP,
                    purchases -> deliverInAppItems(listener, purchases));
        }
    }

    private static void deliverInAppItems(IPurchaseUpdated listener, List<Purchase> items) {
        listener.onPurchasesUpdated(Utils.map(items, IAPManager::buildInApp));
    }

    private static AppPurchase buildInApp(Purchase purchase) {
        // Only the first sku of the purchase is used, and the result is always marked as not a
        // subscription.
        AppPurchase operations = new AppPurchase(purchase.getSkus().get(0), false, purchase.getOriginalJson());
        operations.setAutorenew(purchase.isAutoRenewing());
        return operations;
    }

    private static void deliverSubscriptions(IPurchaseUpdated listener, List<Purchase> purchases) {
        listener.onPurchasesUpdated(Utils.map(purchases, IAPManager::buildSubscription));
    }

    private static AppPurchase buildPro(Purchase purchase) {
        // Only these two skus count as subscriptions. For example,
        // "pro_subscription_for_year_trial" gives true, and any other sku gives false.
        boolean isSubscription = purchase.getSkus().get(0).equals("pro_subscription_for_year")
                || purchase.getSkus().get(0).equals("pro_subscription_for_year_trial");
        AppPurchase operations = new AppPurchase(purchase.getSkus().get(0), isSubscription, purchase.getOriginalJson());
        operations.setAutorenew(purchase.isAutoRenewing());
        return operations;
    }

    private static AppPurchase buildSubscription(Purchase purchase) {
        AppPurchase operations = new AppPurchase(purchase.getSkus().get(0), true, purchase.getOriginalJson());
        operations.setAutorenew(purchase.isAutoRenewing());
        return operations;
    }

    @Override
    public void onConsumeFinished(String token, int result) {

    }

    @Override
    public void onPurchaseError(String sku, int errorCode) {

    }

    @Override
    public void getDetails(String skuType, List<String> iapList, @NonNull IPurchaseUpdated listener) {
        // Mapping each detail also caches it in iaps, which startPurchase relies on.
        billingManager.querySkuDetailsAsync(skuType, iapList, (billingResult, skuDetailsList) ->
                listener.onPurchasesUpdated(Utils.map(skuDetailsList, skuDetails -> this.buildFromSkuDetails(skuType, skuDetails))));
    }

    private AppPurchase buildFromSkuDetails(String type, SkuDetails skuDetails) {
        iaps.put(skuDetails.getSku(), skuDetails);

        // The subscription flag comes from the type the caller asked for, not from the details
        // themselves.
        AppPurchase iap = new AppPurchase(skuDetails.getSku(), type.equals(BillingClient.SkuType.SUBS), skuDetails.getOriginalJson());
        iap.setPrice(skuDetails.getPrice());
        iap.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
        iap.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
        return iap;
    }

    @Override
    public void onBillingClientSetupFinished() {
        // Called only after BillingManager's connection setup returns OK.
        listener.onIAPManagerInitialized();
    }

    @Override
    public void onPurchaseCanceled(String sku) {

    }

    @Override
    public void deleteAll() {
        billingManager.deleteAll();
    }
}
