package com.yandex.mobile.ads.banner;

import android.content.Context;

/**
 * Stand-in for a Yandex banner size: the width in dp that the banner may take.
 */
public final class BannerAdSize {
    public final int width;

    private BannerAdSize(int width) {
        this.width = width;
    }

    /** A sticky banner of the given width in dp. */
    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize(width);
    }
}
