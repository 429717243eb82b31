package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Play billing client. It connects, lists the products the app asks for, and
 * answers unpaid: there are no purchases, a purchase flow can't start, and nothing can be consumed
 * or acknowledged. Answers come on the main thread, as the real client gives them.
 */
public final class BillingClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Connects; the listener hears that setup finished. */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Every feature the app asks about is there, as long as the client is connected. */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }

    /** Lists one product of the asked type for each id asked for; no price is known here. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("title", sku).put("price", "").toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** Nothing has been bought: the list is empty. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.getProductType(), listener);
    }

    /** Nothing has been bought: the list is empty. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        handler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /** No purchase can be made here: the flow reports billing unavailable, also to the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE, "No store on this device");
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unavailable, null));
        return unavailable;
    }

    /** Nothing is owned, so nothing can be consumed. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        handler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"), params.getPurchaseToken()));
    }

    /** Nothing is owned, so nothing can be acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned")));
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /** Builds a client. */
    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** The product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The features the app may ask about. */
    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    /** The response codes. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
