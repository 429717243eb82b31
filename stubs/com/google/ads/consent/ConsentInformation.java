package com.google.ads.consent;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Stand-in for the consent information of Google's older Consent SDK. No consent server is asked:
 * the device counts as outside the consent regions, so an update reports the stored status, and
 * the status is whatever was last stored (UNKNOWN at first).
 */
public final class ConsentInformation {
    private static ConsentInformation instance;

    private ConsentStatus status = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    /** The shared instance. */
    public static synchronized ConsentInformation a(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** This device's id for test devices. */
    public String a() {
        return "";
    }

    /** Whether this is a test device. */
    public boolean b() {
        return false;
    }

    /** Whether the user is in the consent regions (or where the user is is unknown). */
    public boolean d() {
        return false;
    }

    /** The consent status. */
    public ConsentStatus e() {
        return status;
    }

    /** Stores the consent status. */
    public void a(ConsentStatus consentStatus) {
        status = consentStatus;
    }

    /**
     * Stand-in for the task that fetches the consent information: it reports the stored status to
     * the listener without going to the network.
     */
    public static final class ConsentInfoUpdateTask extends AsyncTask<Void, Void, ConsentStatus> {
        private final ConsentInformation information;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation information, List<String> publisherIds,
                                     ConsentInfoUpdateListener listener) {
            this.information = information;
            this.listener = listener;
        }

        @Override
        protected ConsentStatus doInBackground(Void... params) {
            return information.e();
        }

        @Override
        protected void onPostExecute(ConsentStatus consentStatus) {
            listener.a(consentStatus);
        }
    }
}
