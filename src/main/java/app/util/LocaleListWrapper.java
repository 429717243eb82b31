/*
 * Wraps a platform LocaleList and delegates equality, hash and text to it. The constructor casts
 * its Object argument, so anything other than a LocaleList fails with ClassCastException.
 */
package app.util;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList localeList;

    public LocaleListWrapper(Object obj) {
        this.localeList = (LocaleList) obj;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof LocaleListWrapper)) {
            return false;
        }
        LocaleList localeList = ((LocaleListWrapper) obj).localeList;
        return this.localeList.equals(localeList);
    }

    public final int hashCode() {
        return localeList.hashCode();
    }

    public final String toString() {
        return localeList.toString();
    }
}
