/*
 * Serves as the Flutter event-channel stream for connectivity and also as a broadcast receiver
 * that can send the same data. onListen stores the event sink and registers a NetworkCallbackImpl
 * for the default network. It then posts the current state, so a new listener gets a first value
 * without waiting for a change. Later updates come through that callback and this handler.
 * onCancel unregisters the callback, and onReceive sends the active network's connection types
 * straight to the sink whenever one has been set.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

import app.dispatch3.ActionRunnable;
import app.ui.picture.FabMenuUpdateListener;

/**
 * Event channel stream that reports connectivity changes.
 *
 * @see NetworkCallbackImpl
 */
public final class NetworkStateStream extends BroadcastReceiver implements EventChannel.StreamHandler {

    public final Context context;
    public final FabMenuUpdateListener monitor;
    /**
     * Bound to the main looper, so every runnable posted by this class or by its callback runs on
     * the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public EventChannel.EventSink sink;
    public NetworkCallbackImpl networkCallback;

    public NetworkStateStream(Context context, FabMenuUpdateListener monitor) {
        this.context = context;
        this.monitor = monitor;
    }

    @Override
    public final void onCancel(Object arguments) {
        NetworkCallbackImpl networkCallback = this.networkCallback;
        // The null check turns a second cancel, or a cancel with no earlier listen, into a no-op
        // instead of a second unregister call.
        if (networkCallback != null) {
            ((ConnectivityManager) monitor.connectivityManager).unregisterNetworkCallback(networkCallback);
            this.networkCallback = null;
        }
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
        // The callback is stored before registration so that onCancel can later unregister this
        // exact instance.
        NetworkCallbackImpl callback = networkCallback = new NetworkCallbackImpl(this);
        ((ConnectivityManager) monitor.connectivityManager).registerDefaultNetworkCallback(callback);

        ConnectivityManager connectivityManager = (ConnectivityManager) monitor.connectivityManager;
        ArrayList connectionState = FabMenuUpdateListener.getConnectionTypes(
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
        ActionRunnable runnable = new ActionRunnable(7, this, connectionState);
        handler.post(runnable);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventChannel.EventSink sink = this.sink;
        if (sink != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) monitor.connectivityManager;
            sink.success(FabMenuUpdateListener.getConnectionTypes(
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        }
    }

}
