/*
 * Wraps a billing library BillingClient for one Activity. The constructor connects and tells the
 * listener when setup succeeds. Every query, purchase or consume request then goes through
 * executeServiceRequest, which runs it at once if connected, or else starts a new connection and
 * runs it after that succeeds. Results from a billing flow and from queryPurchases both end in
 * onPurchasesUpdated, which acknowledges and stores PURCHASED items in the purchases list and
 * reports that list to the BillingUpdatesListener. The connection callbacks flip the shared
 * isServiceConnected flag.
 */
package com.meldaro.mrpillster.iap;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * A reference to BillingClient
     **/
    private BillingClient billingClient;
    private final Activity activity;


    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> appPurchases);

        void onPurchaseCanceled(String sku);

        void onPurchaseError(String sku, int errorCode);

        void onConsumeFinished(String purchaseToken, int result);
    }

    /**
     * Owned purchases seen so far. onQueryPurchasesFinished clears it before refilling it, and
     * billing-flow results add to it.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * Tokens already sent for consumption. Created on first use, and entries are never removed.
     */
    private Set<String> tokensToBeConsumed;

    private final BillingUpdatesListener billingUpdatesListener;
    /**
     * Set true only by an OK setup result and false only by a disconnect, so a failed setup leaves
     * the old value in place.
     */
    public boolean isServiceConnected;

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        this.activity = activity;
        billingUpdatesListener = updatesListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The setup callback runs as the on-success request, so the listener hears nothing unless
        // setup returns OK.
        startServiceConnection(billingUpdatesListener::onBillingClientSetupFinished);
    }

    public Context getContext() {
        return activity;
    }

    public void queryPurchases() {
        // The subscription query starts inside the in-app callback, so allPurchases holds both
        // results before onQueryPurchasesFinished sees it. A non-OK response only adds nothing, so
        // a failed query gives a shorter or empty list rather than an error.
        Runnable queryToExecute = () -> {
            List<Purchase> allPurchases = new ArrayList<>();
            // In-app purchases first, then subscriptions when the device supports them
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), (inAppResult, inAppPurchases) -> {
                if (inAppResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    allPurchases.addAll(inAppPurchases);
                }
                if (areSubscriptionsSupported()) {
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), (subscriptionResult, subscriptionPurchases) -> {
                        if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            allPurchases.addAll(subscriptionPurchases);
                        }
                        onQueryPurchasesFinished(allPurchases);
                    });
                } else {
                    onQueryPurchasesFinished(allPurchases);
                }
            });
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Start a purchase flow
     */
    public void initiatePurchaseFlow(SkuDetails skuDetails) {
        // The outcome does not come back here; the library reports it later through
        // onPurchasesUpdated.
        Runnable purchaseFlowRequest = () -> startBillingFlow(skuDetails);
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Clear the resources
     */
    public void destroy() {
        // The client is ended and set to null only if it is ready; the null then makes
        // onQueryPurchasesFinished drop late query results.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }

    }

    public void deleteAll() {
        // Goes through consumeAsync, so a token already queued is skipped; each result reaches the
        // listener through onConsumeFinished.
        for (Purchase purchase : purchases) {
            consumeAsync(purchase.getPurchaseToken());
        }
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        // On OK, each purchase goes through handlePurchase, and then the whole stored list is
        // reported, not just the new items. An OK result with a null list reports nothing.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                billingUpdatesListener.onPurchasesUpdated(this.purchases);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // A re-query rebuilds the stored list and comes back into this method through
            // onQueryPurchasesFinished with an OK result.
            queryPurchases();
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The sku is the first sku of the first purchase if there is one. For example, a
            // cancel with a null or empty list reports a null sku.
            billingUpdatesListener.onPurchaseCanceled(purchases != null && !purchases.isEmpty() && !purchases.get(0).getSkus().isEmpty() ? purchases.get(0).getSkus().get(0) : null);
        } else {
            billingUpdatesListener.onPurchaseError(purchases != null && !purchases.isEmpty() && !purchases.get(0).getSkus().isEmpty() ? purchases.get(0).getSkus().get(0) : null, result.getResponseCode());
        }
    }

    public void querySkuDetailsAsync(String skuType, List<String> productIds, final SkuDetailsResponseListener listener) {
        // Once destroy has nulled the client, the request is dropped and the listener is never
        // called.
        if (billingClient != null) {
            // The listener gets the library's raw result and details list directly.
            Runnable queryRequest = () -> querySkuDetailsInternal(productIds, skuType, listener);

            executeServiceRequest(queryRequest);
        }
    }

    public void queryPurchases(String productType, SubscriptionsListener listener) {
        // Unlike queryPurchases(), this leaves the stored purchases list alone and hands only
        // PURCHASED items to the caller's listener.
        executeServiceRequest(() -> queryPurchasesByType(productType, listener));
    }

    /**
     * Handle a result from querying of purchases and report an updated list to the listener
     */
    private void onQueryPurchasesFinished(List<Purchase> purchases) {
        // Have we been disposed of in the meantime? If so, then quit
        if (billingClient == null) {
            return;
        }

        // Update the UI and purchases inventory with new list of purchases
        this.purchases.clear();

        // A made-up OK result sends the queried list through the same acknowledge-and-store path
        // that billing-flow results use.
        onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK)
                .build(), purchases);
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        // Each call registers a new state listener and starts its own connection attempt;
        // executeOnSuccess may be null.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        // This flag decides, not billingClient.isReady(); only the connection callbacks above
        // change it.
        if (isServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Handle a completed purchase
     *
     * @param purchase Finished or canceled {@link Purchase}
     */
    private void handlePurchase(Purchase purchase) {
        // Pending and other non-PURCHASED states are neither acknowledged nor stored.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        if (!purchase.isAcknowledged()) {
            // Unacknowledged purchases are acknowledged here. The purchase is stored at once
            // without waiting for the result, and onAcknowledged ignores that result.
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, BillingManager::onAcknowledged);
        }

        this.purchases.add(purchase);
    }

    private static void onAcknowledged(BillingResult result) {
    }

    private void querySkuDetailsInternal(List<String> productIds, String skuType, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIds).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(), listener);
    }

    private void startBillingFlow(SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    private void consumeAsync(final String purchaseToken) {
        // If we've already scheduled to consume this token - no action is needed
        if (tokensToBeConsumed == null) {
            tokensToBeConsumed = new HashSet<>();
        } else if (tokensToBeConsumed.contains(purchaseToken)) {
            return;
        }
        tokensToBeConsumed.add(purchaseToken);

        Runnable consumeRequest = () -> consumeAsyncRequest(purchaseToken, BillingManager.this::onConsumeFinished);
        executeServiceRequest(consumeRequest);
    }

    private void consumeAsyncRequest(final String token, ConsumeResponseListener listener) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();
        billingClient.consumeAsync(params, listener);
    }

    private void onConsumeFinished(BillingResult result, String token) {
        // Passes on only the token and the response code; the BillingResult's debug message is
        // dropped.
        billingUpdatesListener.onConsumeFinished(token, result.getResponseCode());
    }

    private boolean areSubscriptionsSupported() {
        // A synchronous check on the current client; anything other than OK counts as unsupported.
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public interface SubscriptionsListener {
        void onReceived(List<Purchase> purchases);
    }

    private void queryPurchasesByType(String productType, SubscriptionsListener listener) {
        // The response code is ignored; the purchase list goes straight through
        // completedPurchases.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), (billingResult, purchases) ->
                listener.onReceived(completedPurchases(purchases)));
    }

    private static List<Purchase> completedPurchases(List<Purchase> purchases) {
        // A null list comes back as null. Otherwise only PURCHASED items are kept, in order: for
        // example, [PURCHASED, PENDING, PURCHASED] gives two items.
        if (purchases == null) {
            return null;
        }
        List<Purchase> completed = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                completed.add(purchase);
            }
        }
        return completed;
    }


}
