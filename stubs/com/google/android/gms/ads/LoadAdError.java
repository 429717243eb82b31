package com.google.android.gms.ads;

/**
 * Stand-in for the error a failed ad load reports (here: always "no fill").
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
