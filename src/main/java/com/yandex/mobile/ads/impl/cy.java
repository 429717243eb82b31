package com.yandex.mobile.ads.impl;

import java.util.List;

/**
 * Declaration for an ad SDK internal that a merged callback names in a branch the app never takes.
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
