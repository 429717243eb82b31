package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the Firebase app: the one default app, holding the application context. It is made
 * on first use from the application of this process.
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

    /** The default app, made for the application of this process if it isn't there yet. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            Context application = ActivityThread.currentApplication();
            if (application == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            initializeApp(application);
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
