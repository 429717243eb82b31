/*
 * Background startup work, chosen by mode. Mode 0 sends one request for each purchase token not
 * yet handled. Mode 1 updates the stored schedules and starts a reminder task in parallel. Any
 * other mode sets up the ad controller once, then either hands it an AdShowRunnable or runs that
 * runnable at once.
 */
package app.schedule.list;

import android.content.Context;
import android.os.AsyncTask;

import com.android.billingclient.api.Purchase;
import com.my.target.J_2;
import com.meldaro.mrpillster.main.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.ads.AdManager;
import app.ads2.AdMobBannerController;
import app.ads2.YandexBannerController;
import app.billing.DispatchingCallback;
import app.platform.compat.ReminderAsyncTask;
import app.billing.BillingConnector;
import app.ui.CommonUtils;

public final class StartupTask extends AsyncTask {
	public final MainActivity activity;
	public final int mode;

	public StartupTask(MainActivity activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		switch (this.mode) {
			case 0: {
				// Billing: every purchase token is handled only once
				BillingConnector billingConnector = this.activity.billingHelper.connector;
				// handledTokens is created on first use. A token is added before its request, so a
				// repeated token in the same list is skipped too.
				for (Purchase purchase : (ArrayList<Purchase>) billingConnector.purchases) {
					String purchaseToken = purchase.getPurchaseToken();
					HashSet set = billingConnector.handledTokens;
					if (set == null) {
						billingConnector.handledTokens = new HashSet();
					} else if (set.contains(purchaseToken)) {
						continue;
					}
					billingConnector.handledTokens.add(purchaseToken);
					DispatchingCallback dispatchingCallback = new DispatchingCallback(billingConnector, 1);
					billingConnector.executeRequest(new J_2(28, billingConnector, purchaseToken, dispatchingCallback));
				}
				return null;
			}
			case 1: {
				com.bumptech.glide.e_2.a_5.markOverdueAsMissed();
				com.bumptech.glide.e_2.a_5.refreshActiveSchedules();
				Context applicationContext = this.activity.getApplicationContext();
				ReminderAsyncTask reminderAsyncTask = new ReminderAsyncTask(1);
				// The reminder task gets only a weak reference to the application context.
				reminderAsyncTask.payload = new WeakReference(applicationContext);
				CommonUtils.executeParallel(reminderAsyncTask, new Void[0]);
				return null;
			}
			default: {
				// Ads
				AdShowRunnable adShowRunnable = new AdShowRunnable(this, 0);
				if (AdManager.controller == null) {
					MainActivity activity = this.activity;
					// While is_test_running is set, no controller is created and the runnable runs
					// at once.
					if (CommonUtils.getBooleanPref(activity, "is_test_running", false)) {
						adShowRunnable.run();
						return null;
					}
					if (AdManager.controller == null) {
						String locales = com.bumptech.glide.c_2.s0().getString("show_yandex_ads_for_ru_locale");
						// When CommonUtils.getSavedString equals one of the comma-separated
						// entries, the Yandex controller is used; otherwise the AdMob one is.
						if (Arrays.asList(locales.split(",")).contains(CommonUtils.getSavedString(activity))) {
							YandexBannerController yandexController = new YandexBannerController();
							yandexController.initialized = false;
							AdManager.controller = yandexController;
						} else {
							AdMobBannerController adMobController = new AdMobBannerController();
							adMobController.initialized = false;
							AdManager.controller = adMobController;
						}
					}
					if (AdManager.isEnabled(activity)) {
						AdManager.controller.initialize(activity, adShowRunnable);
						return null;
					}
					// Dropped when ads are disabled, so a later run makes the choice again.
					AdManager.controller = null;
					return null;
				}
				// An existing controller is reused without initializing it again.
				adShowRunnable.run();
				return null;
			}
		}
	}
}
