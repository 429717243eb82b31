package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app: the one default app, holding the application context. The
 * FirebaseInitProvider stand-in creates it when the application starts, as Firebase does.
 */
public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app once; later calls return it. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            Context applicationContext = context.getApplicationContext();
            defaultApp = new FirebaseApp(applicationContext == null ? context : applicationContext);
        }
        return defaultApp;
    }

    /** The default app; it must have been initialized. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }

    /** The key that keeps this app's stored values apart from other apps'. */
    public String getPersistenceKey() {
        return DEFAULT_APP_NAME;
    }

    /** The default app is never deleted, so it is always active. */
    public void ensureActive() {
    }
}
