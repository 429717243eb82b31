/*
 * Answers flag reads with the flag's default until initialized, and otherwise with the loaded
 * provider's value.
 */
package com.google.android.gms.flags;

public class FlagValueProvider {
    boolean a = false;
    IFlagProvider b = null;

    public final <T> T a(Flag<T> flag) {
        synchronized (this) {
            if (!this.a) {
                return flag.c;
            }
        }
        return flag.a(this.b);
    }
}
