package com.my.target;

import com.my.target.common.models.ImageData;

import java.lang.ref.WeakReference;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public final class o2_2 {
    /** Told whether an image loaded. */
    public interface b_2 {
        void a(boolean success);
    }

    public static void a(WeakReference<?> target, ImageData imageData, b_2 listener, boolean success) {
    }
}
