/*
 * Holds the single process-wide FlagRegistry and FlagValueProvider, which are created once when
 * the class initializes and read back under the class lock.
 */
package com.google.android.gms.flags;

public final class Singletons {

    private static Singletons a;
    private final FlagRegistry b = new FlagRegistry();
    private final FlagValueProvider c = new FlagValueProvider();

    static {
        Singletons singletons = new Singletons();
        synchronized (Singletons.class) {
            a = singletons;
        }
    }

    private Singletons() {
    }

    /**
     * Reads the instance under the same lock that the static initializer wrote it under.
     */
    private static Singletons c() {
        Singletons singletons;
        synchronized (Singletons.class) {
            singletons = a;
        }
        return singletons;
    }

    public static FlagRegistry a() {
        return c().b;
    }

    public static FlagValueProvider b() {
        return c().c;
    }
}
