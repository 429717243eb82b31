package com.my.tracker.personalize;

import android.os.Handler;

/**
 * Stand-in for an internal of the myTracker SDK that the app's merged callbacks call; no ad SDK runs
 * here, so the call does nothing.
 */
public class PersonalizeApiClient {
    public static void b(PersonalizeApiClient client, String url, PersonalizeRequest request, Handler handler, OnCompleteListener listener) {
    }

    /** Hears of a finished request. */
    public interface OnCompleteListener {
    }
}
