/*
 * Defines typed feature flags. Each flag carries a name, a default value and an int that is passed
 * along on every lookup, and each adds itself to the shared registry list when it is built. A flag
 * is read by handing it an IFlagProvider. Each subtype calls the matching typed getter with its
 * name, default and that int, and falls back to its own default when the remote call throws
 * RemoteException.
 */
package com.google.android.gms.flags;

import android.os.RemoteException;

public abstract class Flag<T> {
    final int a;
    final String b;
    final T c;

    /**
     * Every construction, including each subtype's, ends here, so each flag instance is appended
     * to the registry list; field a is always 0.
     */
    private Flag(final String name, final T defaultValue) {
        this.a = 0;
        this.b = name;
        this.c = defaultValue;
        Singletons.a().a.add(this);
    }

    // Untyped entry point used by the nested flag types.
    Flag(final String name, final Object defaultValue, final byte unused) {
        this(name, (T) defaultValue);
    }

    /**
     * Returns a new BooleanFlag, which is registered in the registry list as a side effect of
     * construction.
     */
    public static BooleanFlag a(final String s, final Boolean b) {
        return new BooleanFlag(s, b);
    }

    protected abstract T a(final IFlagProvider flagProvider);

    public static class BooleanFlag extends Flag {

        public BooleanFlag(final String s, final Boolean b) {
            super(s, b, (byte) 0);
        }

        private Boolean b(final IFlagProvider flagProvider) {
            try {
                // On RemoteException the flag's default is returned rather than propagating the
                // failure.
                return flagProvider.getBooleanFlagValue(this.b, (Boolean) this.c, this.a);
            } catch (RemoteException ex) {
                return (Boolean) this.c;
            }
        }

        @Override
        public final Object a(final IFlagProvider flagProvider) {
            return this.b(flagProvider);
        }
    }

    public static class IntegerFlag extends Flag {
        protected IntegerFlag() {
            // Name and default are both null here, so the RemoteException fallback returns null.
            super(null, null, (byte) 0);
        }

        private Integer b(final IFlagProvider flagProvider) {
            try {
                return flagProvider.getIntFlagValue(this.b, (Integer) this.c, this.a);
            } catch (RemoteException ex) {
                return (Integer) this.c;
            }
        }

        @Override
        public final Object a(final IFlagProvider flagProvider) {
            return this.b(flagProvider);
        }
    }

    public static class LongFlag extends Flag {
        protected LongFlag() {
            super(null, null, (byte) 0);
        }

        private Long b(final IFlagProvider flagProvider) {
            try {
                return flagProvider.getLongFlagValue(this.b, (Long) this.c, this.a);
            } catch (RemoteException ex) {
                return (Long) this.c;
            }
        }

        @Override
        public final Object a(final IFlagProvider flagProvider) {
            return this.b(flagProvider);
        }
    }

    public static class StringFlag extends Flag {
        protected StringFlag() {
            super(null, null, (byte) 0);
        }

        private String b(final IFlagProvider flagProvider) {
            try {
                return flagProvider.getStringFlagValue(this.b, (String) this.c, this.a);
            } catch (RemoteException ex) {
                return (String) this.c;
            }
        }

        @Override
        public final Object a(final IFlagProvider flagProvider) {
            return this.b(flagProvider);
        }
    }
}
