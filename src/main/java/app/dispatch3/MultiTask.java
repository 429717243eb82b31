/*
 * Runs one of six deferred jobs, picked by mode: an m7_2 call, an InMobiSdk call with an
 * initialization listener, an IronSource native ad adapter call, a LevelPlay native ad call,
 * saving a session's user metadata, or an asynchronous SKU details query. Four generic Object
 * fields carry the arguments, and which field holds which argument differs by mode, so each
 * constructor has to agree with its case in run. The dedicated constructors fix modes 0, 2, 3 and
 * 4, while the five-argument constructor takes the mode as given, so any value outside 0 to 4
 * reaches the SKU details query.
 */
package app.dispatch3;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.inmobi.media.m7_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import app.crash.ObservableVariable;
import app.billing.BillingConnector;
import app.metadata.MetadataJson;
import app.metadata.MetadataStore;
import app.util.IoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONObject;

/**
 * A Runnable that performs one of several deferred tasks, chosen by mode.
 */
public final class MultiTask implements Runnable {

    /**
     * Final and set by every constructor; the four Object fields below are read back through casts
     * in the matching case of run.
     */
    public final int mode;
    /**
     * Despite its name, it holds a String in every mode except 3, where it holds the
     * LevelPlayNativeAd.
     */
    public final Object text;
    public final Object owner;
    public final Object payload;
    public final Object secondary;

    // InMobi m7_2 callback
    public MultiTask(String logs, m7_2 manager, JSONObject metadata, String filename) {
        // The slots cross here: the filename goes into owner and the m7_2 into payload, and run
        // reads them back from those same slots.
        this.mode = 0;
        this.text = logs;
        this.secondary = metadata;
        this.payload = manager;
        this.owner = filename;
    }

    // Generic form; the mode is passed in (used for InMobi SDK init and the SKU details query)
    public MultiTask(int typeMode, String type, Object owner, Object payload, Object secondary) {
        // Nothing checks typeMode against the argument types: with 1 the slots must hold a Context
        // (owner), an SdkInitializationListener (payload) and a JSONObject (secondary), and with
        // any value outside 0 to 4 they must hold a BillingConnector, a List of SKU ids and a
        // SkuDetailsResponseListener, with type giving the SKU type.
        this.mode = typeMode;
        this.text = type;
        this.owner = owner;
        this.payload = payload;
        this.secondary = secondary;
    }

    // IronSource native ad
    public MultiTask(IronSourceNativeAdAdapter adapter, JSONObject adData, NativeAdSmashListener listener, String msg) {
        this.mode = 2;
        this.owner = adapter;
        this.secondary = adData;
        this.payload = listener;
        this.text = msg;
    }

    // LevelPlay native ad view binding
    public MultiTask(LevelPlayNativeAd recorder, AdapterNativeAdData data, AdapterNativeAdViewBinder binder, AdInfo info) {
        this.mode = 3;
        this.text = recorder;
        this.owner = data;
        this.payload = binder;
        this.secondary = info;
    }

    // User metadata persistence
    public MultiTask(ObservableVariable mgr, String sessionId, Map userStrings, List entries) {
        this.mode = 4;
        this.owner = mgr;
        this.text = sessionId;
        this.payload = userStrings;
        this.secondary = entries;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                m7_2.a((String) text, (m7_2) payload, (JSONObject) secondary, (String) owner);
                break;
            case 1:
                InMobiSdk.a((Context) owner, (SdkInitializationListener) payload, (String) text, (JSONObject) secondary);
                break;
            case 2:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) owner, (JSONObject) secondary, (NativeAdSmashListener) payload, (String) text);
                break;
            case 3:
                LevelPlayNativeAd.b((LevelPlayNativeAd) text, (AdapterNativeAdData) owner, (AdapterNativeAdViewBinder) payload, (AdInfo) secondary);
                break;
            case 4:
                ObservableVariable mgr = (ObservableVariable) owner;
                AtomicMarkableReference<String> idRef = (AtomicMarkableReference<String>) mgr.userIdRef;
                String updatedId = idRef.getReference();
                String sessionId = (String) text;
                MetadataStore backend = (MetadataStore) mgr.metadataStore;

                // Persist the user id for this session when one is set
                if (updatedId != null) {
                    String value = (String) ((AtomicMarkableReference<?>) mgr.userIdRef).getReference();
                    // Writes the user id as a one-key JSON object, for example {"userId":"abc"},
                    // to the session's "user-data" file in MetadataStore.CHARSET, and
                    // FileOutputStream replaces any earlier contents.
                    File metaFile = backend.fileStore.sessionFile(sessionId, "user-data");
                    BufferedWriter writer = null;
                    try {
                        JSONObject json = new MetadataJson();
                        json.put("userId", value);
                        String jsonStr = json.toString();
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(metaFile), MetadataStore.CHARSET));
                        writer.write(jsonStr);
                        writer.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        // Runs whether or not the write failed; writer is still null here when the
                        // stream could not be opened.
                        IoUtils.closeOrLog(writer, "Failed to close user metadata file.");
                    }
                }

                Map metaUpdate = (Map) payload;
                // payload and secondary must be non-null because isEmpty is called on them; an
                // empty one skips its write, so with an empty map and two entries only
                // writeEntries runs, plus the user-data file if an id is set.
                if (!metaUpdate.isEmpty()) backend.writeKeyValues(sessionId, metaUpdate, false);

                List rolloutsUpdate = (List) secondary;
                if (!rolloutsUpdate.isEmpty()) backend.writeEntries(sessionId, rolloutsUpdate);
                break;
            default:
                BillingConnector connector = (BillingConnector) owner;
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList((List<String>) payload).setType((String) text);
                // The request combines the SKU list from payload with the type from text, and the
                // answer goes to the listener in secondary, not back to this task.
                connector.billingClient.querySkuDetailsAsync(params.build(), (SkuDetailsResponseListener) secondary);
                break;
        }
    }
}
