/*
 * Hands every failed Google API client connection result straight to P5_2.a, keeping no state of
 * its own.
 */
package app.dispatch3;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.P5_2;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        P5_2.a(result);
    }
}
