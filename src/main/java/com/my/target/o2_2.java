package com.my.target;

import com.my.target.common.models.ImageData;

import java.lang.ref.WeakReference;

/**
 * Part of an SDK's internals that only a dead branch of a merged class reaches; it holds what those lines use.
 */
public final class o2_2 {
    /** Told whether an image loaded. */
    public interface b_2 {
        void a(boolean success);
    }

    public static void a(WeakReference<?> target, ImageData imageData, b_2 listener, boolean success) {
        throw new UnsupportedOperationException();
    }
}
