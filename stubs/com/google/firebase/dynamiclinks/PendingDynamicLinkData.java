package com.google.firebase.dynamiclinks;

import android.os.Bundle;

/**
 * Stand-in for the data of a Firebase Dynamic Link that opened the app: its extension values.
 * With no link service, none is received.
 */
public class PendingDynamicLinkData {
    private final Bundle extensions;

    protected PendingDynamicLinkData(Bundle extensions) {
        this.extensions = extensions;
    }

    public Bundle getExtensions() {
        return extensions;
    }
}
