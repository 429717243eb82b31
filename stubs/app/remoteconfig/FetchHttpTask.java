/*
 * Every method with a body does nothing or returns false or null, whatever its arguments.
 */
package app.remoteconfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

/**
 * Declaration for a part a merged callback names in a branch the app never takes.
 */
public class FetchHttpTask {
    public boolean connectionRunning;
    public int retryCount;
    public FetchStatusStore fetchStatusStore;
    public Clock clock;

    public static void closeConnection(HttpURLConnection connection) {
    }

    public static boolean isRetryable(int code) {
        return false;
    }

    public static String readErrorMessage(InputStream errorStream) {
        return null;
    }

    public AutoFetch startAutoFetch(HttpURLConnection connection) {
        return null;
    }

    public void recordFailure(Date date) {
    }

    public void scheduleRetry() {
    }

    public void reportError() {
    }

    public interface Clock {
        long currentTimeMillis();
    }

    public interface AutoFetch {
        void listen();
    }
}
