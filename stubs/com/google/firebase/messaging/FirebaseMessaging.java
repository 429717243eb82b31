package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Cloud Messaging. No server is reached: the token is made on this device
 * once and kept in its token store, and no message ever arrives. The one-letter members are the
 * ones the app's merged task classes use (the app, its context, its version data, the store and
 * the delayed sync).
 */
public final class FirebaseMessaging {
    private static final String TOKEN_KEY = "|T|*|*";
    private static FirebaseMessaging instance;
    private static TokenStore store;
    private static ScheduledExecutorService syncExecutor;

    /** The app this instance serves. */
    public final FirebaseApp a;
    /** The application context. */
    public final Context b;
    /** The app's version data. */
    public final Metadata h;

    private FirebaseMessaging(FirebaseApp app) {
        this.a = app;
        this.b = app.getApplicationContext();
        this.h = new Metadata(b);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance());
        }
        return instance;
    }

    /** The token of this device, made on first use and kept in the token store. */
    public Task<String> getToken() {
        TokenStore tokenStore = c(b);
        synchronized (tokenStore) {
            String token = tokenStore.prefs.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                tokenStore.prefs.edit().putString(TOKEN_KEY, token).commit();
            }
            return Tasks.forResult(token);
        }
    }

    /** Runs a sync task after the delay, in seconds, on the messaging thread. */
    public static synchronized void b(Runnable syncTask, long delaySeconds) {
        if (syncExecutor == null) {
            syncExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        syncExecutor.schedule(syncTask, delaySeconds, TimeUnit.SECONDS);
    }

    /** The token store of the process. */
    public static synchronized TokenStore c(Context context) {
        if (store == null) {
            store = new TokenStore(context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE));
        }
        return store;
    }

    /** Where tokens are kept. */
    public static final class TokenStore {
        public final SharedPreferences prefs;

        TokenStore(SharedPreferences prefs) {
            this.prefs = prefs;
        }
    }

    /** The app's version data. */
    public static final class Metadata {
        private final Context context;

        Metadata(Context context) {
            this.context = context;
        }

        /** The app's version name, or null when the package manager doesn't know it. */
        public synchronized String b() {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
