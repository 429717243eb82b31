/*
 * Wraps a platform LocaleList built from comma-separated language tags, and delegates equality,
 * hash and text to the wrapper. Null or empty input returns the shared EMPTY instance, which is
 * built from a zero-length list.
 */
package app.util;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {

    public static final AppLocales EMPTY;

    public final LocaleListWrapper wrapper;

    public AppLocales(LocaleListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    static {
        Locale[] locales = new Locale[0];
        LocaleList compat = new LocaleList(locales);
        EMPTY = new AppLocales(new LocaleListWrapper(compat));
    }

    public static AppLocales parseTags(String tags) {
        if (tags == null || tags.isEmpty()) {
            return EMPTY;
        }
        // The -1 limit keeps trailing empty pieces, so "en,fr," yields three entries, the last
        // parsed from an empty tag, while "en-US,fr" gives two locales.
        String[] split = tags.split(",", -1);
        int length = split.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            // value is read but not used
            int level = LocaleSupport.level;
            locales[i] = Locale.forLanguageTag(split[i]);
        }
        LocaleList compat = new LocaleList(locales);
        return new AppLocales(new LocaleListWrapper(compat));
    }

    public final boolean equals(Object obj) {
        if (obj instanceof AppLocales) {
            LocaleListWrapper wrapper = ((AppLocales) obj).wrapper;
            // Equal only to another AppLocales whose wrapped lists are equal.
            if (this.wrapper.equals(wrapper)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return wrapper.hashCode();
    }

    public final String toString() {
        return wrapper.toString();
    }
}
