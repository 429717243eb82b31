/*
 * Sends a GET to a URL on a background thread and tells a listener whether the server answered 200
 * or 204. fireUrl starts a GetUrlTask on the shared thread pool. The task's doInBackground makes
 * the request, and onPostExecute hands the boolean to the listener on the main thread.
 */
package com.meldezo.sdk.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTools {

    public static void fireUrl(String url, TrackingListener listener) {
        // A null or empty URL starts nothing, so the listener is never called.
        if (!TextUtils.isEmpty(url)) {
            GetUrlTask task = new GetUrlTask(listener);
            try {
                // THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing on
                // AsyncTask's serial default; if starting the task throws, the exception is
                // dropped and the listener is not notified.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } catch (Exception ignored) {
            }
        }
    }

    public interface TrackingListener {
        void onComplete(boolean success);
    }

    static class GetUrlTask extends AsyncTask<String, Void, Boolean> {

        private final TrackingListener trackingListener;

        GetUrlTask(TrackingListener trackingListener) {
            this.trackingListener = trackingListener;
        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean isSuccess;

            String urlStr = params[0];

            HttpURLConnection con = null;
            try {

                URL url = new URL(urlStr);
                // setFollowRedirects is static, so it changes the default for every
                // HttpURLConnection in the process, not only this one.
                HttpURLConnection.setFollowRedirects(true);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(5000);
                // Asks the server to close the connection after responding rather than keep it
                // alive.
                con.setRequestProperty("Connection", "close");
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();

                new StringBuilder().append("response code:")
                        .append(responseCode)
                        .append(", for URL:")
                        .append(urlStr);

                // Only 200 and 204 count as success; any other code, or any exception such as a
                // malformed URL or a connect timeout, yields false.
                isSuccess = responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT;

            } catch (Exception e) {
                isSuccess = false;
            } finally {
                if (con != null) {
                    try {
                        // Failures while disconnecting are swallowed so they cannot override the
                        // result already computed.
                        con.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The listener is called without a null check, so fireUrl needs a non-null listener
            // whenever the URL is non-empty.
            trackingListener.onComplete(result);
        }
    }
}
