/*
 * Holds the list that every Flag adds itself to, and connects the shared FlagValueProvider to a
 * flag implementation loaded through DynamiteModule.
 */
package com.google.android.gms.flags;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;
import java.util.Collection;

public class FlagRegistry {

    /**
     * Runs under the provider's lock, which is the same lock its reads take, and only while the
     * provider is not yet marked ready. The ready flag is set only after init succeeds, so a
     * provider that is assigned but not initialized is never used for reads. A loading or remote
     * failure logs a warning and leaves the flag false, so a later call tries again.
     */
    public static void a(final Context context) {
        final FlagValueProvider valueProvider = Singletons.b();
        synchronized(valueProvider) {
            if (!valueProvider.a) {
                try {
                    valueProvider.b = IFlagProvider.Stub.asInterface(DynamiteModule.a(context, DynamiteModule.f, "com.google.android.gms.flags").a("com.google.android.gms.flags.impl.FlagProviderImpl"));
                    valueProvider.b.init(ObjectWrapper.a(context));
                    valueProvider.a = true;
                } catch (DynamiteModule.LoadingException | RemoteException ex) {
                    Log.w("FlagValueProvider", "Failed to initialize flags module.", ex);
                }
            }
        }
    }

    final Collection<Flag> a = new ArrayList<>();
    private final Collection<Flag.StringFlag> b = new ArrayList<>();
    private final Collection<Flag.StringFlag> c = new ArrayList<>();
}
