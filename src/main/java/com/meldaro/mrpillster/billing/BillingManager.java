/*
 * Wraps a Play Billing client for one activity: it builds the client with itself as the
 * purchase-update listener, connects, and after a successful setup queries in-app purchases (and
 * subscription purchases where that feature reports 0), then hands the combined list to the
 * PurchaseListener. Purchase flows and SKU detail lookups go through runWhenConnected, which runs
 * the work at once when the connected flag is set, or else starts a new connection and runs it
 * from the setup callback. The connection listener updates the connected flag and the last setup
 * code. The purchases list is shared by the initial load and later updates, and each delivery
 * passes the whole accumulated list.
 */
package com.meldaro.mrpillster.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Listener to the updates that happen when the purchases list was updated.
     */
    public interface PurchaseListener {

        void onPurchasesLoaded(List<Purchase> purchases);
    }

    final Activity activity;
    private final PurchaseListener listener;
    public BillingClient billingClient;
    final List<Purchase> purchases = new ArrayList<>();
    /**
     * Stays -1 until the first setup callback, then holds the code from the most recent
     * onBillingSetupFinished, whether it succeeded or failed.
     */
    int responseCode = -1;
    /**
     * Set true only when setup returns 0 and false on disconnect; runWhenConnected reads it to
     * decide whether a new connection is needed.
     */
    boolean connected;

    public BillingManager(Activity activity, final PurchaseListener listener) {

        this.activity = activity;
        this.listener = listener;
        final boolean loadPurchases = true;

        BillingClient.Builder builder = new BillingClient.Builder(this.activity, (byte) 0);
        // The listener is this manager, so purchase updates from the client arrive in
        // onPurchasesUpdated below.
        builder.b = this;
        // Fails fast with IllegalArgumentException before any client exists if the builder holds
        // no context.
        if (builder.a == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        billingClient = new BillingClientImpl(builder.a, builder.b);
        connect(new Runnable() {
            @Override
            public void run() {
                if (loadPurchases) {
                    final BillingManager manager = BillingManager.this;
                    // By the time this runs, connect has already set connected to true, so the
                    // query executes immediately instead of reconnecting.
                    manager.runWhenConnected(new Runnable() {
                        @Override
                        public void run() {
                            final Purchase.PurchasesResult purchasesResult = manager.billingClient.queryPurchases("inapp");
                            // If there are subscriptions supported, we add subscription rows as well
                            if (manager.billingClient.isFeatureSupported("subscriptions") == 0) {
                                Purchase.PurchasesResult subscriptionResult
                                        = manager.billingClient.queryPurchases("subs");
                                // Subscription rows are appended only when that query itself
                                // returns 0; a failed subscription query leaves the in-app result
                                // as it was.
                                if (subscriptionResult.b == 0) {
                                    purchasesResult.a.addAll(subscriptionResult.a);
                                }
                            }
                            // Nothing is delivered if the in-app query failed, even when
                            // subscriptions succeeded; clearing first makes this load replace
                            // earlier purchases rather than add to them.
                            if (manager.billingClient != null && purchasesResult.b == 0) {
                                manager.purchases.clear();
                                // Passing 0 sends the loaded purchases through the same path as
                                // live updates from the client.
                                manager.onPurchasesUpdated(0, purchasesResult.a);
                            }
                        }
                    });
                }
            };
        });
    }

    private void connect(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; the next runWhenConnected call is what reconnects.
                connected = false;
            }

            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                // On a non-zero code onConnected is dropped, so a queued purchase flow or SKU
                // query never runs for that attempt.
                if (billingResponseCode == 0) {
                    connected = true;
                    if (onConnected != null) {
                        onConnected.run();
                    }
                }
                responseCode = billingResponseCode;
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> listPurchases) {
        // Any non-zero code is ignored and the listener is not called.
        if (responseCode == 0) {
            // Process the result.
            for (Purchase purchase : listPurchases) {
                // New purchases join those kept since the last clear, and the listener receives
                // this shared list object itself.
                purchases.add(purchase);
            }
            listener.onPurchasesLoaded(purchases);
        }
    }

    /**
     * Work either runs synchronously on the caller's thread or later from the setup callback, so
     * callers must not assume either.
     */
    final void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            connect(runnable);
        }
    }

    public final void launchPurchaseFlow(final String sku, final String skuType) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder builder = new BillingFlowParams.Builder((byte) 0);
                builder.a = sku;
                builder.b = skuType;
                ArrayList<String> skusToUpdate = null;
                if (skusToUpdate != null && skusToUpdate.size() > 0) {
                    builder.c = skusToUpdate.get(0);
                }
                // Each builder value is copied onto the params by hand, so a new builder field
                // needs a matching line here.
                BillingFlowParams params = new BillingFlowParams();
                params.a = builder.a;
                params.b = builder.b;
                params.c = builder.c;
                params.d = builder.d;
                params.e = builder.e;
                params.f = builder.f;
                // The flow is launched on the activity given to the constructor.
                billingClient.launchBillingFlow(activity, params);
            }
        });
    }

    public final void querySkuDetails(final String itemType, final List<String> skuList,
                                      final SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = new SkuDetailsParams.Builder((byte) 0);
                builder.b = skuList;
                builder.a = itemType;
                SkuDetailsParams params = new SkuDetailsParams();
                params.a = builder.a;
                // The SKU list is copied into a new ArrayList, so later changes by the caller do
                // not reach the request; a null skuList throws NullPointerException here.
                params.b = new ArrayList<>(builder.b);
                billingClient.querySkuDetailsAsync(
                        params,
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode,
                                                                          List<SkuDetails> skuDetailsList) {
                                // Replies are forwarded unchanged, including non-zero codes and
                                // whatever list comes with them.
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        });
    }
}
