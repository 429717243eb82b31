package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the debug settings of Google's consent SDK; the code sets none.
 */
public final class ConsentDebugSettings {
    ConsentDebugSettings() {
    }

    /** Builds the settings. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
