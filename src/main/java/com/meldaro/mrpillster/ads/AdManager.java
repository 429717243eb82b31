/*
 * Wraps the Appodeal SDK in static methods that share two flags. The initialized flag gates every
 * SDK call. The showEnabled flag, once cleared by disableShowing, blocks banners, native ads and
 * caching for the rest of the process. initialize must run first: it configures the SDK, starts it
 * and shows the banner, and destroy reverses this so initialize can run again. A native ad goes
 * into its stream at once if the SDK has one ready, or later through a temporary callback that
 * swaps itself back for the shared defaults.
 */
package com.meldaro.mrpillster.ads;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;
import com.appodeal.ads.utils.Log;
import com.meldaro.mrpillster.R;

import java.util.List;

public final class AdManager {
	/**
	 * Each network named here is disabled before the SDK is initialized.
	 */
	private static final String[] networkNames = {"adcolony", "chartboost", "flurry", "ogury", "tapjoy", "unity_ads", "vungle"};

	private static boolean initialized = false;
	private static boolean showEnabled = true;

	public static void initialize(Activity activity) {
		if (!initialized) {
			for (String netName : networkNames) {
				Appodeal.disableNetwork(activity, netName);
			}
			Appodeal.setBannerCallbacks(new BannerCallbacks() {
				@Override
				public void onBannerLoaded(int i, boolean b) {

				}

				@Override
				public void onBannerFailedToLoad() {

				}

				@Override
				public void onBannerShown() {

				}

				@Override
				public void onBannerClicked() {

				}
			});
			Appodeal.setNativeCallbacks(nativeCallbacks);
			Appodeal.setLogLevel(Log.LogLevel.none);
			Appodeal.setTesting(false);
			Appodeal.setBannerViewId(R.id.banner_view);
			Appodeal.setAutoCache(512, false);
			Appodeal.initialize(activity, "YOUR_APPODEAL_APP_KEY", 576);
			// Set before showBanner, which does nothing while initialized is false.
			initialized = true;
			showBanner(activity);
		}
	}

	public static void destroy(Activity activity) {
		if (initialized) {
			hideBanner(activity);
			// Puts back the default callbacks in case a waiting one from showNativeAd is still
			// installed.
			Appodeal.setNativeCallbacks(nativeCallbacks);
			Appodeal.destroy(576);
			initialized = false;
		}
	}

	public static void showBanner(Activity activity) {
		if (initialized && showEnabled) {
			Appodeal.show(activity, 64);
		}
	}

	public static void hideBanner(Activity activity) {
		if (initialized) {
			Appodeal.hide(activity, 64);
		}
	}
	
	public static void disableShowing() {
		showEnabled = false;
	}

	private static NativeCallbacks nativeCallbacks = new NativeCallbacks() {
		@Override
		public void onNativeLoaded() {

		}

		@Override
		public void onNativeFailedToLoad() {

		}

		@Override
		public void onNativeShown(NativeAd nativeAd) {

		}

		@Override
		public void onNativeClicked(NativeAd nativeAd) {

		}
	};

	/**
	 * With no ad ready, the stream stays empty until a load event, when the temporary callback
	 * calls this method again.
	 */
	public static void showNativeAd(final NativeAdViewContentStream stream) {
		if (initialized && showEnabled) {
			List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
			if (nativeAds != null && !nativeAds.isEmpty()) {
				stream.setNativeAd(nativeAds.get(0));
			} else {
				// Wait for a native ad to load, then show it and restore the default callbacks
				Appodeal.setNativeCallbacks(new NativeCallbacks() {
					@Override
					public void onNativeLoaded() {
						showNativeAd(stream);
						// Swaps the one-shot callback out so later loads reach the defaults.
						Appodeal.setNativeCallbacks(nativeCallbacks);
					}

					@Override
					public void onNativeFailedToLoad() {
						// A failed load also restores the defaults, so the stream stays empty.
						Appodeal.setNativeCallbacks(nativeCallbacks);
					}

					@Override
					public void onNativeShown(NativeAd nativeAd) {

					}

					@Override
					public void onNativeClicked(NativeAd nativeAd) {

					}
				});
			}
		}
	}

	public static void cacheAds(Activity activity) {
		if (initialized && showEnabled) {
			// Skipped once showing is disabled or before initialize has run.
			Appodeal.cache(activity, 512, 1);
		}
	}

}
