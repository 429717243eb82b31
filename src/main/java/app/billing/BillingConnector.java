package app.billing;

import app.dispatch3.MultiActionRunnable;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds a screen's connection to the store. Requests run once the client is connected; when it
 * connects, the purchases are read and the screen is asked to query them, and a finished purchase
 * makes the screen query them again.
 */
public final class BillingConnector implements PurchasesUpdatedListener, BillingClientStateListener {
    public final Activity activity;
    public final BillingManager manager;
    public final BillingListener listener;
    public BillingClient billingClient;
    /** The purchases last read from the store; their tokens are handled once each. */
    public ArrayList<Purchase> purchases = new ArrayList<>();
    public HashSet handledTokens;
    public boolean connected;
    /** Requests made before the client connected, run once it does. */
    private final ArrayList<Runnable> pending = new ArrayList<>();

    public BillingConnector(Activity activity, BillingManager manager) {
        this.activity = activity;
        this.manager = manager;
        this.listener = manager.listener;
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        manager.delegate = () -> {
            listener.queryInAppProducts();
            return kotlin.Unit.INSTANCE;
        };
        billingClient.startConnection(this);
    }

    /**
     * Runs the request now when the client is connected, else once it connects.
     */
    public void executeRequest(Runnable request) {
        if (connected && billingClient != null) {
            request.run();
        } else {
            pending.add(request);
            if (billingClient != null && !billingClient.isReady()) {
                billingClient.startConnection(this);
            }
        }
    }

    /**
     * Lists the products of one type with the given ids; the listener hears the store's details.
     */
    public void querySkuDetails(String skuType, List<String> skus, SkuDetailsResponseListener detailsListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        executeRequest(() -> billingClient.querySkuDetailsAsync(params, detailsListener));
    }

    /**
     * Lists the purchases of one type; the callback hears them.
     */
    public void queryPurchases(String skuType, PurchasesCallback callback) {
        executeRequest(() -> billingClient.queryPurchasesAsync(skuType, callback));
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || billingClient == null) {
            return;
        }
        connected = true;
        ArrayList<Runnable> requests = new ArrayList<>(pending);
        pending.clear();
        for (Runnable request : requests) {
            request.run();
        }
        new MultiActionRunnable(this, 10).run();
        new Handler(Looper.getMainLooper()).post(new MultiActionRunnable(manager, 11));
    }

    @Override
    public void onBillingServiceDisconnected() {
        connected = false;
    }

    /**
     * A purchase flow ended. When something was bought, the cached purchases are dropped and the
     * screen queries them again, so only what the store lists sets the purchase state.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> updated) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || updated == null) {
            return;
        }
        if (manager.cache != null) {
            manager.cache.clear();
        }
        new MultiActionRunnable(this, 10).run();
        listener.queryInAppProducts();
    }
}
