/*
 * Robolectric tests that start MainActivity or BuyFullActivity, tap the drawer, settings and
 * profile list, talk to the paywall over its Flutter method channel, or feed purchase updates to
 * the billing connector, and then check boolean preferences, ad flags and which activity was
 * started. Tests that name StoreWithPurchases in @Config get a billing client whose purchase query
 * answers from the static OWNED map; own() fills that map, and clearStore() empties it after every
 * test. Tests without that shadow run with no listed purchase and check the unpaid side. pref()
 * reads each flag with false as its default, so an absent key counts as unpaid.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import app.ads.AdManager;
import app.profiles.ProfileListFragment;
import app.ui.CommonUtils;
import app.ui.FlutterLauncher;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.bumptech.glide.e_2;
import com.google.android.material.navigation.NavigationView;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.entities.common.Profile;
import com.meldaro.mrpillster.full.BuyFullActivity;
import com.meldaro.mrpillster.main.MainActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The paywall, the buy screen and the purchase state: unpaid keeps the limits, a purchase the store lists lifts them. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /** Test-only store: lists the purchases a test puts here, by product type. */
    @Implements(BillingClient.class)
    public static class StoreWithPurchases {
        /**
         * Keyed by product type ("inapp" or "subs"). The map is static, so it is shared by every
         * test in the class, which is why clearStore() runs after each one.
         */
        static final Map<String, List<Purchase>> OWNED = new HashMap<>();

        @Implementation
        protected void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            // The listener is called at once, on the caller's thread, with a result built with no
            // response code set, the same kind of result a later test passes as a successful
            // update. An unknown type yields an empty list, and the copy keeps the listener from
            // changing OWNED.
            listener.onQueryPurchasesResponse(BillingResult.newBuilder().build(),
                    new ArrayList<>(OWNED.getOrDefault(skuType, new ArrayList<>())));
        }
    }

    @After
    public void clearStore() {
        // Leaves no purchase behind for the next test, whether or not that test installs the
        // shadow.
        StoreWithPurchases.OWNED.clear();
    }

    /**
     * Adds to the list for the type, creating it on first use, a purchase built from JSON with the
     * product id, the given state and a token "t-" plus the sku; for example own("subs",
     * "pro_subscription_for_year", 0) gives the token "t-pro_subscription_for_year". The tests
     * pass 0 for owned purchases and 4 for the pending one.
     */
    private static void own(String type, String sku, int state) throws Exception {
        StoreWithPurchases.OWNED.computeIfAbsent(type, t -> new ArrayList<>()).add(new Purchase(
                "{\"productId\":\"" + sku + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t-" + sku + "\"}", ""));
    }

    private static MainActivity startMain() {
        // Robolectric starts no manifest provider: Picasso's hands it the context, as on a device.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // setup() takes the activity through create, start and resume, so the drawer and the
        // startup purchase check have run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks the start posted to the main looper, so the checks that follow see their
        // results.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static boolean pref(Activity activity, int key) {
        // With false as the default, a key that was never written reads as unpaid.
        return CommonUtils.getBooleanPref(activity, activity.getString(key), false);
    }

    /** Taps the add button of the profile list, holding two profiles, and names the screen that opens. */
    private static String addThirdProfile(MainActivity main) throws Exception {
        // Tops the store up to exactly two profiles, named from the count at the time ("P0", then
        // "P1"); with two or more already stored it adds none.
        while (e_2.a_5.countProfiles() < 2) {
            Profile profile = new Profile();
            profile.firstName = "P" + e_2.a_5.countProfiles();
            e_2.a_5.getDao(Profile.class).create(profile);
        }
        main.showFragment(new ProfileListFragment());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the list fragment attach its view, so the add button can be found and
        // clicked.
        main.findViewById(R.id.list_fab).performClick();
        // getNextStartedActivity gives null when the tap starts nothing, so this line throws in
        // that case; callers compare the name against FlutterActivity to tell the paywall from the
        // profile editor.
        return Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static Object call(MethodChannel channel, String method, Object arguments) {
        // A one-element array lets the anonymous Result hand its value back to this method.
        Object[] answer = new Object[1];
        channel.invokeMethod(method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                // An error answers with its code and an unhandled method with a marker string, so
                // each test checks any outcome with one assertEquals.
                answer[0] = code;
            }

            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        // Read as soon as invokeMethod returns, so it holds a value only if the handler answered
        // before returning; otherwise it is null.
        return answer[0];
    }

    @Test
    public void drawerOpensThePaywallWhoseChannelAnswersAndAReportedBuyCountsOnlyWhenTheStoreListsIt() {
        MainActivity main = startMain();
        MenuItem buy = main.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_buy_premium);
        // With nothing bought, the drawer still offers the buy item.
        assertTrue(buy.isVisible());
        main.onNavigationItemSelected(buy);
        Intent paywall = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FlutterActivity.class.getName(), paywall.getComponent().getClassName());

        // The channel is built on the engine cached under "flutter_engine", with the same channel
        // name the paywall's handler answers on.
        MethodChannel channel = new MethodChannel(FlutterEngineCache.getInstance().get("flutter_engine")
                .getDartExecutor().getBinaryMessenger(), "com.meldaro.module_purchases_channel");
        Map<?, ?> arguments = (Map<?, ?>) call(channel, "get_arguments", null);
        // The source label tells the paywall it was opened from the drawer; the same label is
        // reused for the tracked event below.
        assertEquals("buy_full_nav_menu_", arguments.get("from_screen"));
        assertEquals(main.getString(R.string.link_terms_of_use), arguments.get("link_terms_gp"));
        assertFalse(((List<?>) arguments.get("list_of_features")).isEmpty());
        // The language is stored in resource-qualifier form ("zh-rTW") and comes back as "zh_TW";
        // get_arguments reads it again on each call.
        CommonUtils.putStringPref(main, main.getString(R.string.pref_key_language_id), "zh-rTW");
        assertEquals("zh_TW", ((Map<?, ?>) call(channel, "get_arguments", null)).get("locale"));
        Map<String, Object> event = new HashMap<>();
        event.put("category", "buy_full");
        event.put("action", "paywall_shown");
        event.put("label", "buy_full_nav_menu_");
        assertEquals(true, call(channel, "track_event", event));
        // "restore" has no handler, so the call ends in notImplemented.
        assertEquals("not implemented", call(channel, "restore", null));

        // The same map, now with a sku, is reported as a purchase.
        event.put("sku", "pro_version");
        assertEquals(true, call(channel, "track_purchase", event));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No shadow store is installed here, so a reported buy with no listed purchase leaves the
        // state false.
        assertFalse(pref(main, R.string.key_purchase_state));
    }

    @Test
    public void buyScreenListsTheProductAndABuyThatFailsLeavesItUnpaid() {
        // The extra names where the buy screen was opened from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyFullActivity.class)
                .putExtra("com.meldaro.mrpillster.purchase_source", "buy_full_settings_");
        BuyFullActivity buy = Robolectric.buildActivity(BuyFullActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the main looper runs, the price shows a fixed string resource and the progress bar
        // is hidden.
        assertEquals(buy.getString(2131952009), buy.fullPriceText.getText().toString());
        assertEquals(View.GONE, buy.progressBar.getVisibility());

        // In this test nothing can be bought, so the tap ends in failure: the flag stays false and
        // the activity's result is RESULT_CANCELED.
        buy.purchaseButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref(buy, R.string.key_purchase_state));
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(buy).getResultCode());
    }

    @Test
    public void unpaidKeepsTheProfileLimitAndTheAdsAndDropsAnEarlierPurchaseState() throws Exception {
        // Written on the application before the start, to show that a launch with no listed
        // purchase clears an earlier paid state.
        CommonUtils.putBooleanPref(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getString(R.string.key_purchase_state), true);
        MainActivity main = startMain();
        assertFalse(pref(main, R.string.key_purchase_state));
        assertTrue(AdManager.shouldShow);
        // Unpaid, a third profile opens the paywall instead of the profile editor.
        assertEquals(FlutterActivity.class.getName(), addThirdProfile(main));
    }

    @Test
    @Config(shadows = StoreWithPurchases.class)
    public void aLifetimePurchaseTheStoreListsSetsPaidAndLiftsTheProfileLimit() throws Exception {
        // Owned before the start, so the startup query already lists it.
        own("inapp", "pro_version", 0);
        MainActivity main = startMain();
        assertTrue(pref(main, R.string.prefs_is_purchased));
        assertTrue(pref(main, R.string.key_purchase_state));
        assertFalse(AdManager.isEnabled(main));
        // The menu item is found by its raw resource id; its intent is a chooser whose
        // EXTRA_INTENT holds the feedback message, which starts with the version marked PRO.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(2131363036));
        Intent feedback = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).startsWith("App Version: 3.1.2 PRO (115)"));
        // Paid, the third profile opens some screen other than the paywall.
        assertFalse(FlutterActivity.class.getName().equals(addThirdProfile(main)));
    }

    @Test
    @Config(shadows = StoreWithPurchases.class)
    public void aSubscriptionCountsAndAPendingPurchaseDoesNot() throws Exception {
        // State 4 marks the lifetime product pending, while the yearly subscription is owned.
        own("inapp", "pro_version", 4);
        own("subs", "pro_subscription_for_year", 0);
        MainActivity main = startMain();
        // The pending product does not set the purchased flag, but the subscription sets the
        // subscribed, subscription-active and overall purchase flags.
        assertFalse(pref(main, R.string.prefs_is_purchased));
        assertTrue(pref(main, R.string.prefs_is_subscribed));
        assertTrue(pref(main, R.string.key_subscription_active));
        assertTrue(pref(main, R.string.key_purchase_state));
    }

    @Test
    @Config(shadows = StoreWithPurchases.class)
    public void aPurchaseFromTheFlowCountsOnceTheStoreListsItAndThenHidesTheBuyItem() throws Exception {
        MainActivity main = startMain();
        // Added after startMain, so the startup query found nothing and only the updates below can
        // change the state.
        own("inapp", "pro_version", 0);
        BillingResult canceled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        // A canceled result leaves the state false even when it carries a purchase the store
        // lists.
        main.billingHelper.connector.onPurchasesUpdated(canceled, StoreWithPurchases.OWNED.get("inapp"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pref(main, R.string.key_purchase_state));

        // The same purchase with a result built with no response code set counts as bought.
        main.billingHelper.connector.onPurchasesUpdated(BillingResult.newBuilder().build(), StoreWithPurchases.OWNED.get("inapp"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pref(main, R.string.key_purchase_state));
        // A freshly started MainActivity reads the stored state and hides the buy item.
        assertFalse(startMain().<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_buy_premium).isVisible());
    }

    @Test
    @Config(shadows = StoreWithPurchases.class)
    public void buyScreenShowsWhatIsOwnedAndAnswersOk() throws Exception {
        own("inapp", "pro_version", 0);
        own("subs", "pro_subscription_for_year", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyFullActivity.class)
                .putExtra("com.meldaro.mrpillster.purchase_source", "");
        BuyFullActivity buy = Robolectric.buildActivity(BuyFullActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With purchases listed, the buy button gets no click listener, the hint and discount card
        // are hidden, and the screen sets RESULT_OK.
        assertFalse(buy.purchaseButton.hasOnClickListeners());
        assertEquals(View.GONE, buy.hintText.getVisibility());
        assertEquals(View.GONE, buy.discountCard.getVisibility());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(buy).getResultCode());
    }

    @Test
    public void settingsOfferTheFullVersionAndKeepAppLockOnUnpaid() {
        MainActivity main = startMain();
        main.onNavigationItemSelected(main.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_settings));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.preference.PreferenceFragmentCompat settings = (androidx.preference.PreferenceFragmentCompat) main.getCurrentFragment();
        // App lock can be switched on without paying, and its preference is stored.
        androidx.preference.SwitchPreference lock = settings.findPreference(main.getString(R.string.pref_key_applock));
        lock.performClick();
        assertTrue(lock.isChecked());
        assertTrue(pref(main, R.string.pref_key_applock));

        // Unpaid, the settings show a buy entry, and tapping it opens the paywall.
        androidx.preference.Preference buy = settings.findPreference(main.getString(R.string.pref_key_buy_pro));
        assertEquals(main.getString(R.string.buy_pro_version), buy.getTitle().toString());
        buy.performClick();
        assertEquals(FlutterActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = StoreWithPurchases.class)
    public void aBuyThePaywallReportsCountsOnceTheStoreListsIt() throws Exception {
        MainActivity main = startMain();
        // The paywall is opened first, and the purchase is listed before the channel reports it.
        FlutterLauncher.launchFlutter(main, "buy_full_people_");
        own("inapp", "pro_version", 0);
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("sku", "pro_version");
        // This channel is built on the DartExecutor itself rather than its getBinaryMessenger()
        // result, with the same engine key and channel name as in the first test.
        call(new MethodChannel(FlutterEngineCache.getInstance().get("flutter_engine").getDartExecutor(),
                "com.meldaro.module_purchases_channel"), "track_purchase", purchase);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Once the listed purchase is reported through the channel, the purchase state turns true.
        assertTrue(pref(main, R.string.key_purchase_state));
    }
}
