/*
 * Receives system callbacks about the default network and turns each one into work posted on the
 * stream's main-looper handler. When a network becomes available or its capabilities change, the
 * callback reads that network's connection types and posts an ActionRunnable carrying the stream
 * and the list. When the network is lost, it posts a MultiActionRunnable with a 500 ms delay
 * instead. The class relies on the stream's handler and monitor being ready, and
 * NetworkStateStream sets both before it registers the callback.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

import app.dispatch3.ActionRunnable;
import app.dispatch3.MultiActionRunnable;
import app.ui.picture.FabMenuUpdateListener;

/**
 * Forwards changes of the default network to the {@link NetworkStateStream}.
 */
public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {

    public final NetworkStateStream stream;

    public NetworkCallbackImpl(NetworkStateStream stream) {
        this.stream = stream;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkStateStream stream = this.stream;
        // Capabilities are looked up for the network the system passed in, not for the active
        // network, so the posted list describes the network this callback is about.
        ArrayList connectionState = FabMenuUpdateListener.getConnectionTypes(
                ((ConnectivityManager) stream.monitor.connectivityManager)
                        .getNetworkCapabilities(network));

        ActionRunnable runnable = new ActionRunnable(
                7,
                stream,
                connectionState);

        stream.handler.post(runnable);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkStateStream stream = this.stream;
        ArrayList connectionState = FabMenuUpdateListener.getConnectionTypes(networkCapabilities);

        ActionRunnable runnable = new ActionRunnable(
                7,
                stream,
                connectionState);

        stream.handler.post(runnable);
    }

    @Override
    public final void onLost(Network network) {
        NetworkStateStream stream = this.stream;
        MultiActionRunnable runnable = new MultiActionRunnable(stream, 6);
        stream.handler.postDelayed(runnable, 500L);
    }
}
