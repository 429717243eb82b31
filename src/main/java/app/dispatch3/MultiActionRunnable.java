/*
 * Puts fifteen unrelated actions behind a single Runnable: the int mode chosen at construction
 * picks the action, and the untyped subject is cast to whatever that action needs. Modes 0 to 13
 * each have a case, and any other value stops a CampaignService. The caller must pair each mode
 * with a subject of the matching type, because otherwise the cast in the chosen case throws
 * ClassCastException. Several cases only hand the subject to a static method, while cases 3, 6, 8,
 * 9, 10 and 11 read its fields and start further work.
 */
package app.dispatch3;

import app.activity.SubscriptionTask;
import app.billing.BillingConnector;
import app.billing.BillingManager;
import app.billing.PurchasesCallback;
import app.crash.ObservableVariable;
import app.executor.Dispatcher;
import app.keys.KeysHolder;
import app.metadata.KeyValues;
import app.metadata.MetadataStore;
import app.network.NetworkStateStream;
import app.notify.NotificationHelper;
import app.ui.picture.FabMenuUpdateListener;
import app.work.WorkController;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.inmobi.media.t6_2;
import com.inmobi.media.u9_2;
import com.inmobi.media.vc;
import com.inmobi.media.wc;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.my.target.common.views.StarsRatingView;
import com.my.tracker.campaign.CampaignService;
import com.meldaro.mrpillster.full.BuyFullActivity;
import com.meldaro.mrpillster.notification.TimeDialogActivity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.webviewflutter.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * A Runnable implementation that executes a method on a target object based on the mode.
 */
public final class MultiActionRunnable implements Runnable {

    public final int mode;
    /**
     * Typed as Object because each mode expects a different class; the cast at the top of each
     * case shows which one.
     */
    public final Object subject;

    public MultiActionRunnable(Object subject, int mode) {
        this.mode = mode;
        this.subject = subject;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                t6_2.a((t6_2) subject);
                return;
            case 1:
                u9_2.b((JSONObject) subject);
                return;
            case 2:
                vc.a((wc) subject);
                return;
            case 3:
                WorkController manager = (WorkController) subject;

                // Wraps the WorkController in an f_2 built with the number 20 and hands it to the
                // dispatcher held by that same controller.
                f_2 historyListener = new f_2(manager, 20);
                Dispatcher client = (Dispatcher) manager.dispatcher;
                client.dispatch(historyListener);
                return;

            case 4:
                InMobiUnifiedIdService.a((InMobiUserDataModel) subject);
                return;
            case 5:
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) subject);
                return;
            case 6:
                NetworkStateStream stream = (NetworkStateStream) subject;
                EventChannel.EventSink sink = stream.sink;
                // Looks up the active network through the monitor's ConnectivityManager and sends
                // the description of its capabilities to the Flutter event sink as a success
                // event.
                ConnectivityManager manager3 = (ConnectivityManager) stream.monitor.connectivityManager;
                Network manager3Response = manager3.getActiveNetwork();
                sink.success(FabMenuUpdateListener.describeCapabilities(manager3.getNetworkCapabilities(manager3Response)));
                return;
            case 7:
                LevelPlayNativeAd.c((LevelPlayNativeAd) subject);
                return;
            case 8:
                BuyFullActivity activity = (BuyFullActivity) subject;
                activity.progressBar.setVisibility(View.VISIBLE);
                ArrayList<String> skusNonSub = new ArrayList<>();
                skusNonSub.add(activity.getProductId());
                BillingManager manager8 = activity.billingHelper;
                // First query: the activity's own product id as an "inapp" item, answered through
                // an f_2 built with the activity and 29.
                manager8.querySkus(
                        "inapp",
                        skusNonSub,
                        new f_2(activity, 29));

                ArrayList<String> skusSub = new ArrayList<>();
                skusSub.add("pro_subscription_for_year");
                // Second query: the fixed yearly subscription id under type "subs", answered by a
                // SubscriptionTask that also receives the BillingManager.
                manager8.querySkus(
                        "subs",
                        skusSub,
                        new SubscriptionTask(7, activity, manager8));
                return;

            case 9:
                KeysHolder holder = (KeysHolder) subject;
                ((AtomicReference) holder.pendingTask).set(null);
                Map data = null;
                synchronized (holder) {
                    // The mark on keysRef works as a dirty flag: a snapshot is taken and written
                    // only when it is set, so a second run with no change in between finds it
                    // cleared, leaves data null and writes nothing.
                    if (((AtomicMarkableReference<?>) holder.keysRef).isMarked()) {
                        KeyValues orig = (KeyValues) ((AtomicMarkableReference<?>) holder.keysRef).getReference();
                        synchronized (orig) {
                            // Copied under the KeyValues lock and wrapped read-only, so later
                            // changes to orig.map don't reach the map being written.
                            data = Collections.unmodifiableMap(new HashMap<>(orig.map));
                        }

                        AtomicMarkableReference<KeyValues> aref = (AtomicMarkableReference<KeyValues>) holder.keysRef;
                        // Keeps the same KeyValues object but clears the mark, still inside the
                        // holder lock, so the check, copy and reset happen as one step for any
                        // code that also locks the holder.
                        aref.set((KeyValues) aref.getReference(), false);
                    }
                }

                // The write happens after both locks are released, so the holder isn't locked
                // during it; it goes to the owner's session id and carries the holder's flag.
                if (data != null) {
                    ObservableVariable mgr = (ObservableVariable) holder.owner;
                    ((MetadataStore) mgr.metadataStore).writeKeyValues((String) mgr.sessionId, data, holder.flag);
                }
                return;

            case 10:
                BillingConnector connector = (BillingConnector) subject;
                ArrayList inAppPurchaseList = new ArrayList<>();

                // Requests in-app purchases only; the results go to a PurchasesCallback that
                // receives the connector, a new empty list and the code 0.
                QueryPurchasesParams paramsQuery = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.SkuType.INAPP).build();

                connector.billingClient.queryPurchasesAsync(paramsQuery, new PurchasesCallback(connector, inAppPurchaseList, 0));
                return;

            case 11:
                BillingManager manager11 = (BillingManager) subject;
                manager11.delegate.invoke();
                return;

            case 12:
                StarsRatingView.a((StarsRatingView) subject);
                return;

            case 13:
                // Reads a static field of TimeDialogActivity, which loads that class first
                int requestCode = TimeDialogActivity.DEFAULT_VALUE;
                NotificationHelper.createChannel((NotificationManager) subject);
                return;

            // Any mode outside 0 to 13 ends up here, so the subject must then be a
            // CampaignService, which is asked to stop itself.
            default:
                ((CampaignService) subject).stopSelf();
        }
    }
}
