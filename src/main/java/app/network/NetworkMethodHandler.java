/*
 * Answers method-channel calls from the Flutter side. The "check" method replies at once with the
 * connection types of the currently active network, and any other method name is reported as not
 * implemented.
 */
package app.network;

import android.net.ConnectivityManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.ui.picture.FabMenuUpdateListener;

/**
 * Answers the "check" method call with the current connectivity state.
 *
 * @see NetworkStateStream for change notifications
 */
public final class NetworkMethodHandler implements MethodChannel.MethodCallHandler {

    public final FabMenuUpdateListener monitor;

    public NetworkMethodHandler(FabMenuUpdateListener monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("check".equals(call.method)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) monitor.connectivityManager;
            // The value is computed fresh on every call from the ConnectivityManager, so it shows
            // the state at the moment of the request rather than the last streamed event.
            result.success(FabMenuUpdateListener.getConnectionTypes(
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        } else {
            result.notImplemented();
        }
    }
}
