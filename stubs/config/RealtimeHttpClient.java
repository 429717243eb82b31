package config;

import java.net.HttpURLConnection;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class RealtimeHttpClient {
    public String namespace;

    public String getUrl(String namespace) {
        throw new UnsupportedOperationException();
    }

    public void setRequestParams(HttpURLConnection connection, String installationId, String token) {
        throw new UnsupportedOperationException();
    }
}
