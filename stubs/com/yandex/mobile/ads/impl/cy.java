package com.yandex.mobile.ads.impl;

import java.util.List;

/**
 * Stand-in for an internal of the Yandex Mobile Ads SDK that the app's merged callbacks call in a
 * branch the app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class cy {
    public static List e(cy owner, c_2 request, boolean flag, int index, iz1 item, int[] insertItems) {
        return null;
    }

    public static class c_2 {
    }

    public static class g_2 {
        public interface a_2 {
            List a(int index, iz1 item, int[] insertItems);
        }
    }
}
