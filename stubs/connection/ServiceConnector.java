package connection;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play in-app review connection to the store: review requests are posted to its
 * handler, on the main thread.
 */
public final class ServiceConnector {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
