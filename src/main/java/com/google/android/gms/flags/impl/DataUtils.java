/*
 * Reads typed flag values from SharedPreferences. Each static method wraps the lookup in a
 * Callable and hands it to StrictModeUtil.a. On any exception it logs a warning and returns the
 * caller's default instead. The four nested classes repeat the same steps for Boolean, Integer,
 * Long and String.
 */
package com.google.android.gms.flags.impl;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.flags.impl.util.StrictModeUtil;

public abstract class DataUtils<T> {
    public static class BooleanUtils extends DataUtils<Boolean> {
        public static Boolean a(final SharedPreferences sharedPreferences, final String s, final Boolean b) {
            try {
                // A null default makes a_2 throw when it unboxes the value, which lands in the
                // catch below and returns that same null.
                return StrictModeUtil.a(new a_2(sharedPreferences, s, b));
            } catch (Exception ex) {
                // String.valueOf turns a null message into "null", so only an empty message takes
                // the branch that logs the bare prefix. For example, an exception without a
                // message logs "Flag value not available, returning default: null".
                final String value = String.valueOf(ex.getMessage());
                Log.w("FlagDataUtils", (value.length() != 0) ? "Flag value not available, returning default: ".concat(value) : new String("Flag value not available, returning default: "));
                return b;
            }
        }
    }

    public static class IntegerUtils extends DataUtils<Integer> {
        public static Integer a(final SharedPreferences sharedPreferences, final String s, final Integer n) {
            try {
                // Same fallback as the Boolean variant. A stored value of another type makes
                // getInt throw, and that also returns n.
                return StrictModeUtil.a(new b(sharedPreferences, s, n));
            } catch (Exception ex) {
                final String value = String.valueOf(ex.getMessage());
                Log.w("FlagDataUtils", (value.length() != 0) ? "Flag value not available, returning default: ".concat(value) : new String("Flag value not available, returning default: "));
                return n;
            }
        }
    }

    public static class LongUtils extends DataUtils<Long> {
        public static Long a(final SharedPreferences sharedPreferences, final String s, final Long n) {
            try {
                return StrictModeUtil.a(new c(sharedPreferences, s, n));
            } catch (Exception ex) {
                final String value = String.valueOf(ex.getMessage());
                Log.w("FlagDataUtils", (value.length() != 0) ? "Flag value not available, returning default: ".concat(value) : new String("Flag value not available, returning default: "));
                return n;
            }
        }
    }

    public static class StringUtils extends DataUtils<String> {
        public static String a(final SharedPreferences sharedPreferences, final String s, final String s2) {
            try {
                return StrictModeUtil.a(new d(sharedPreferences, s, s2));
            } catch (Exception ex) {
                final String value = String.valueOf(ex.getMessage());
                Log.w("FlagDataUtils", (value.length() != 0) ? "Flag value not available, returning default: ".concat(value) : new String("Flag value not available, returning default: "));
                return s2;
            }
        }
    }
}
