/*
 * Input filter that keeps an edit only if the whole resulting text is digits with at most one '.'
 * or ',' separator and no longer than the given length.
 */
package com.meldaro.mrpillster.edit.measures;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern pattern;

    private int maxLength;


    public DecimalDigitsInputFilter(int maxLength) {
        this.maxLength = maxLength;
        pattern = Pattern.compile("(\\d*(\\.|,)?\\d*)");

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Builds the text the field would hold after this edit: the untouched prefix, the inserted
        // characters, then the untouched suffix.
        String destString = dest.toString().substring(0, dstart) + source.subSequence(start, end) + dest.toString().substring(dend);

        // Returning null accepts the edit and "" drops it; for example, typing "," after "12.5"
        // gives "12.5,", which has a second separator and is rejected.
        return ((pattern.matcher(destString).matches()) && (destString.length() <= maxLength)) ? null : "";
    }
}
