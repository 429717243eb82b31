package com.my.target.nativeads;

import com.my.target.l_2;
import com.my.target.m_2;
import com.my.target.v6_2;

/**
 * Stand-in for an internal of the myTarget SDK that the app's merged callbacks call in a branch the
 * app never takes; no ad SDK runs here, so the calls do nothing.
 */
public class NativeBannerAdLoader {
    public static void a(NativeBannerAdLoader loader, l_2 request, v6_2 response, m_2 error) {
    }
}
