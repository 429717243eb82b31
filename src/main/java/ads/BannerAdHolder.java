package ads;

import com.yandex.mobile.ads.banner.BannerAdView;

/**
 * Holds the banner view that the banner listener hides or destroys.
 */
public class BannerAdHolder {
    public BannerAdView bannerView;
}
