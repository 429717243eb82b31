package com.yandex.mobile.ads.mediation.bigoads;

import com.monetization.ads.mediation.banner.MediatedBannerSize;
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener;

/**
 * Declaration for an SDK internal that a merged callback names in a branch the app never takes.
 */
public class baj {
    public static void b(MediatedBidderTokenLoadListener listener, MediatedBannerSize size, String token) {
    }
}
