/*
 * A no-op transformation: transform returns the given resource itself at any requested size.
 * updateDiskCacheKey adds nothing to the key, so applying it does not change cache keys. INSTANCE
 * is a shared singleton.
 */
package app.bitmap;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.image.ResourceTransformer;

import app.resource.Resource;

public final class IdentityTransformation implements ResourceTransformer {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @NonNull
    @Override
    public Resource transform(@NonNull Context context, @NonNull Resource resource,
                              int outWidth, int outHeight) {
        return resource;
    }
}
