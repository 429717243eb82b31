package com.my.target.nativeads;

import com.my.target.l_2;
import com.my.target.m_2;
import com.my.target.v6_2;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class NativeAdLoader {
    public static void a(NativeAdLoader loader, l_2 request, v6_2 response, m_2 error) {
    }
}
