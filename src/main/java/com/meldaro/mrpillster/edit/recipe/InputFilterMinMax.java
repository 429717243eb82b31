package com.meldaro.mrpillster.edit.recipe;

import android.text.InputFilter;
import android.text.Spanned;

import com.meldaro.mrpillster.utils.AppLogger;

public class InputFilterMinMax implements InputFilter {
	 
    private int min, max;
 
    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }
 
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }
 
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
        	StringBuffer sb = new StringBuffer(dest);
        	sb = sb.replace(dstart, dend, source.subSequence(start, end).toString());
        	
            // Parses dest with the replaced range swapped for source. Empty text, a lone
            // sign or a value beyond int range throws and is rejected.
            int input = Integer.parseInt(sb.toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) { AppLogger.e(nfe); }
        // An empty string rejects the edit; the null above accepts it unchanged.
        return "";
    }
 
    private boolean isInRange(int a, int b, int c) {
        // Bounds can come in either order and are inclusive, so (10, 1) accepts 1 through 10.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
