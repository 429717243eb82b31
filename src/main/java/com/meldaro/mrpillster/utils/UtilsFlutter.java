/*
 * Opens a Flutter premium screen from Android and answers the Dart side's requests over a method
 * channel. startPremiumScreen records the caller's screen name, reuses or creates and pre-warms a
 * cached FlutterEngine, rebuilds the MethodChannel on that engine, then launches a FlutterActivity
 * bound to the cached engine. onMethodCall hands each incoming call to handleMethodCall, which
 * forwards purchase and event tracking to Analytics or replies with a configuration map.
 * getArguments builds that map from remote config, string resources, the saved language and fixed
 * theme colors. The engine, channel and origin screen sit in static fields shared by these methods
 * and cleared by onDestroy.
 */
package com.meldaro.mrpillster.utils;

import EventComparators.UtilsFlutterCallHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.Analytics;
import com.meldaro.mrpillster.utils.remoteconfig.RemoteConfig;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UtilsFlutter {

    /**
     * Key under which the engine is stored in FlutterEngineCache; initFlutterEngine, the lookup in
     * startPremiumScreen and FlutterActivity.withCachedEngine must all use this same string, or
     * the activity will not find the pre-warmed engine.
     */
    private static final String flutterEngineCacheName = "flutter_engine";

    /**
     * A MethodChannel only pairs with a Dart channel of the identical name, so changing this
     * string cuts every call between the two sides.
     */
    private static final String methodChannelPremiumScreenName = "com.meldaro.module_purchases_channel";

    private static final String actionRefresh = "refresh";
    private static final String actionTrackEvent = "track_event";
    private static final String actionTrackPurchase = "track_purchase";
    private static final String actionGetArguments = "get_arguments";

    /**
     * Keys looked up in the argument map of incoming track_purchase and track_event calls; a key
     * absent from the map yields null for that parameter.
     */
    private static final String paramTransactionId = "transaction_id";
    private static final String paramSku = "sku";
    private static final String paramPrice = "price";
    private static final String paramName = "name";
    private static final String paramCurrency = "currency";
    private static final String paramCategory = "category";
    private static final String paramLabel = "label";
    private static final String paramAction = "action";

    /**
     * List of locales that must be formatted in flutter style: "zh_TW", "zh_CN", "te_IN", "ta_IN", "lv_LV", "kn_IN"
     */
    private static final List<String> formattedLocales = Collections.unmodifiableList(
            Arrays.asList(new String[] {"zh-rTW", "zh-rCN", "te-rIN", "ta-rIN", "lv-rLV", "kn-rIN"}));


    /**
     * Shared by every static method: startPremiumScreen assigns both before launching the
     * activity, initMethodChannel needs flutterEngine set, and onDestroy resets both to null.
     */
    private static FlutterEngine flutterEngine;
    private static MethodChannel methodChannel;

    /**
     * Origin screen passed to startPremiumScreen, kept until the Dart side requests arguments;
     * reported as "menu" while null.
     */
    private static String fromScreen;


    /**
     * Public entry for calls arriving on the channel; forwards to handleMethodCall with the same
     * context and result.
     */
    public static void onMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        handleMethodCall(context, methodCall, result);
    }

    /**
     * Builds a new map on every call, so each get_arguments request sees the current remote config
     * values, language and fromScreen. The keys written by the put helpers are all distinct, so
     * their order does not change the result.
     */
    private static Map<Object, Object> getArguments(Context context) {
        Map<Object, Object> arguments = new HashMap<>();

        putFirebaseArguments(arguments);
        putLinksArguments(context, arguments);

        putIsAppGallery(arguments);
        putIsClosable(arguments);
        putIsExitable(arguments);
        putFromScreen(arguments);

        putLocaleArgument(context, arguments);
        putBrightnessArgument(arguments);

        putFeaturesArguments(context, arguments);
        putColorsArguments(arguments);

        return arguments;
    }

    /**
     * Example: a saved language of "zh-rTW" is in the list and becomes "zh_TW"; a value not in the
     * list is returned unchanged, so the "-r" form stays for other regional codes.
     */
    private static String getLocale(Context context) {
        String locale = Prefs.getLang(context);

        if (formattedLocales.contains(locale)) {
            locale = locale.replace("-r", "_");
        }

        return locale;
    }

    private static String getModuleAssetsDir() {
        return "assets/pillster";
    }

    /**
     * Creates the engine, starts the default Dart entrypoint before any activity is shown, then
     * stores it in the cache under flutterEngineCacheName. If an engine is already held it only
     * logs and keeps the existing one; startPremiumScreen calls this only after the cache lookup
     * returned null.
     */
    private static void initFlutterEngine(Activity activity) {
        if (flutterEngine != null) {
            AppLogger.e("UtilsFlutter: flutter engine is already initialized!");

        } else {
            flutterEngine = new FlutterEngine(activity);

            // Start executing Dart code to pre-warm the FlutterEngine.
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault());

            // Cache the FlutterEngine to be used by FlutterActivity.
            FlutterEngineCache.getInstance().put(flutterEngineCacheName, flutterEngine);
        }
    }

    /**
     * Requires flutterEngine to be set first, otherwise it throws IllegalArgumentException. If a
     * channel already exists it only logs and keeps the old handler, which is why
     * startPremiumScreen clears methodChannel before calling this.
     */
    private static void initMethodChannel(Context context) {
        if (methodChannel != null) {
            AppLogger.e("UtilsFlutter: method channel is already initialized!");

        } else {
            if (flutterEngine == null) {
                throw new IllegalArgumentException("UtilsFlutter: flutter engine has not been initialized!");

            } else {
                methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                        methodChannelPremiumScreenName);
                // The handler gets the context passed in here, which in startPremiumScreen is the
                // launching activity.
                methodChannel.setMethodCallHandler(new UtilsFlutterCallHandler(context));
            }
        }
    }

    /**
     * Dispatches on the method name: the two tracking branches reply true after passing the values
     * to Analytics, and get_arguments replies with the map from getArguments. Any other name,
     * including the refresh constant, matches no case and gets no reply from this method.
     */
    private static void handleMethodCall(Context context, MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case actionTrackPurchase: {
                // The casts require the Dart side to send strings and a double price; an integer
                // price arrives as Integer and fails the Double cast with ClassCastException.
                Map<String, Object> arguments = methodCall.arguments();
                Analytics.getInstance(context).trackPurchase((String) arguments.get(paramSku),
                        (String) arguments.get(paramTransactionId), (Double) arguments.get(paramPrice),
                        (String) arguments.get(paramName), (String) arguments.get(paramCurrency));
                result.success(true);
                break;
            }
            case actionTrackEvent: {
                Map<String, Object> arguments = methodCall.arguments();
                Analytics.getInstance(context).trackEvent((String) arguments.get(paramCategory),
                        (String) arguments.get(paramLabel), (String) arguments.get(paramAction));
                result.success(true);
                break;
            }
            case actionGetArguments: {
                result.success(getArguments(context));
                break;
            }
        }
    }

    /**
     * Drops only the static references; ending the engine itself is left to FlutterActivity
     * through destroyEngineWithActivity(true). The next startPremiumScreen looks the engine up in
     * the cache again.
     */
    public static void onDestroy() {
        flutterEngine = null;
        methodChannel = null;
    }

    /**
     * Always reports the light variant, matching the single light palette in putColorsArguments.
     */
    private static void putBrightnessArgument(Map<Object, Object> arguments) {
        arguments.put("brightness", "brightness_light");
    }

    /**
     * Colors are strings in Flutter's 0xAARRGGBB form; keys ending in _colors hold several such
     * values separated by commas, in gradient or shimmer order.
     */
    @SuppressLint("ResourceType")
    private static void putColorsArguments(Map<Object, Object> arguments) {
        // light theme
        arguments.put("background_color", "0xFF7D85D3");
        arguments.put("accent_color", "0xFFFEF5FF");
        arguments.put("text_color", "0xFFFFFFFF");
        arguments.put("button_text_color", "0xFF000000");
        arguments.put("text_soft_color", "0xFFFFFFFF");
        arguments.put("text_header_color", "0xFFFFFFFF");
        arguments.put("text_purchase_button_selected_color", "0xFF000000");
        arguments.put("text_purchase_price_active_color", "0xFFFFFFFF");
        arguments.put("text_purchase_trial_color", "0xFF000000");
        arguments.put("text_no_connection_color", "0xFFFFFFFF");
        arguments.put("icon_color", "0xFFFFFFFF");
        arguments.put("icon_close_color", "0xFFFFFFFF");
        arguments.put("link_color", "0xFFFFFFFF");
        arguments.put("highlight_theme_color", "0xFFF79B77");
        arguments.put("highlight_theme_ios_color", "0xFFF79B77");
        arguments.put("button_purchase_background", "0xFFD7E2FF");
        arguments.put("shadow_color", "0x402e378b");
        arguments.put("error_color", "0xFFFFFFFF");
        arguments.put("white_color", "0xFFFFFFFF");
        arguments.put("additional_button_text_color", "0xFF000000");
        arguments.put("additional_button_purchase_background", "0xFFFFFFFF");
        arguments.put("navigation_color", "0xFF7D85D3");
        arguments.put("divider_color", "0xFF7D85D3");
        arguments.put("badge_purchase_active_color", "0xFFF58465");
        arguments.put("badge_text_color", "0xFFFFFFFF");
        arguments.put("highlight_button_text_color", "0xFF000000");
        arguments.put("highlight_button_price_text_color", "0xFF000000");
        arguments.put("dot_indicator_active_color", "0xFFFFFFFF");
        arguments.put("dot_indicator_color", "0x33F1F4FE");
        arguments.put("snackbar_text_color", "0xFF030618");
        arguments.put("slider_background_gradient_colors", "0xFF7D85D3,0xFF7D85D3,0xFF7D85D3");
        arguments.put("badge_gradient_colors", "0xFFF58465,0xFFF58465,0xFFF58465");
        arguments.put("shimmer_colors", "0x00F79B77,0x26F79B77,0x4DF79B77,0x26F79B77,0x00F79B77");
        arguments.put("background_gradient_colors", "0xFF2B3488,0xFF8189D6");
    }

    /**
     * Builds the ordered title-to-image map for the feature list. It inserts an upcoming-features
     * title paired with the measurements image just before the last feature, and drops the backup
     * feature when cloud backup is off.
     */
    private static void putFeaturesArguments(Context context, Map<Object, Object> arguments) {
        String commonPath = getModuleAssetsDir();

        Map<String, String> listOfFeatures = new LinkedHashMap<>();

        // A context configured with the saved app language, so the feature strings follow the
        // in-app language rather than the device locale.
        Configuration configuration = new Configuration();
        configuration.setLocale(LocaleUtils.getLocale(Prefs.getLang(context)));
        Context localizedContext = context.createConfigurationContext(configuration);


        // Titles are paired with paths by index, so this array is expected to hold five entries
        // matching the five images below. More than five would overrun the six-element path array
        // in the pairing loop, and an empty array makes the first copy step index out of range.
        String[] descriptionsOfFeatures = localizedContext.getResources().getStringArray(R.array.products_list_of_features);
        String[] pathsOfFeatures = {
                commonPath + "/image_unlim_profile.png",
                commonPath + "/image_notifications.png",
                commonPath + "/image_no_ads.png",
                commonPath + "/image_backup.png",
                commonPath + "/image_widget.png"
        };

        // Adding upcoming features
        String[] titlesWithNewFeatures = new String[descriptionsOfFeatures.length + 1];
        // Copies each title up to index n-1, where n is the array length; there it writes the
        // upcoming-features string, moves the last title to n and stops. With n = 5: slots 0-3
        // keep titles 0-3, slot 4 is the new string and slot 5 holds title 4.
        for (int i = 0; i < titlesWithNewFeatures.length; i++) {
            // Insert the local title for upcoming features before the last feature in the Pillster premium screen
            if (i == descriptionsOfFeatures.length - 1) {
                titlesWithNewFeatures[i] = localizedContext.getResources().getString(R.string.products_upcoming_features);
                titlesWithNewFeatures[i + 1] = descriptionsOfFeatures[i];
                break;
            } else {
                titlesWithNewFeatures[i] = descriptionsOfFeatures[i];
            }
        }

        // Adding the path to the measurements image in paths
        String[] pathsWithNewFeatures = new String[pathsOfFeatures.length + 1];
        // Same insertion for images: with five paths, slot 4 becomes the measurements image and
        // slot 5 the widget image, so the new title and its image share index 4.
        for (int i = 0; i < pathsWithNewFeatures.length; i++) {
            if (i == pathsOfFeatures.length - 1) {
                pathsWithNewFeatures[i] = commonPath + "/image_measurements.png";
                pathsWithNewFeatures[i + 1] = pathsOfFeatures[i];
                break;
            } else {
                pathsWithNewFeatures[i] = pathsOfFeatures[i];
            }
        }


        // A title that equals an earlier one after capitalisation replaces that entry's path but
        // keeps the earlier entry's position in the LinkedHashMap.
        for (int i = 0; i < titlesWithNewFeatures.length; i++) {
            String description = titlesWithNewFeatures[i];
            String path = pathsWithNewFeatures[i];

            // Add a new benefit only if it does not contain the image_backup path or if cloud backup is enabled
            if (!path.contains("image_backup.png") || RemoteConfig.isCloudBackupEnabled())
                listOfFeatures.put(TextUtils.setCapitalizedFirstLetter(description), path);
        }

        // A LinkedHashMap, so its entries are written to the channel in the insertion order built
        // above.
        arguments.put("list_of_features", listOfFeatures);
    }

    /**
     * Copies the paywall settings from RemoteConfig at call time: product ids, which buttons show,
     * their positions, highlights, badge keys, trial flags and the HTML block link.
     */
    private static void putFirebaseArguments(Map<Object, Object> arguments) {
        arguments.put("in_app_lifetime_productId", RemoteConfig.getPaywallButtonLifetimeId());
        arguments.put("sub_month_product_id", RemoteConfig.getPaywallButtonMonthId());
        arguments.put("sub_year_product_id", RemoteConfig.getPaywallButtonYearId());
        arguments.put("selected_product", RemoteConfig.getPaywallButtonSelectedIapId());

        arguments.put("is_using_selector", RemoteConfig.getPaywallIsUsingSelector());
        arguments.put("is_using_slider", RemoteConfig.getPaywallIsUsingSlider());

        arguments.put("in_app_lifetime_position", RemoteConfig.getPaywallButtonLifetimePosition());
        arguments.put("sub_year_position", RemoteConfig.getPaywallButtonMonthPosition());
        arguments.put("sub_month_position", RemoteConfig.getPaywallButtonYearPosition());

        arguments.put("is_showing_in_app_lifetime_product", RemoteConfig.getPaywallIsShowingButtonLifetime());
        arguments.put("is_showing_sub_month_product", RemoteConfig.getPaywallIsShowingButtonMonth());
        arguments.put("is_showing_sub_year_product", RemoteConfig.getPaywallIsShowingButtonYear());

        arguments.put("is_highlighting_lifetime_button", RemoteConfig.getPaywallIsHighlightingButtonLifetime());
        arguments.put("is_highlighting_year_sub_button", RemoteConfig.getPaywallIsHighlightingButtonMonth());
        arguments.put("is_highlighting_month_sub_button", RemoteConfig.getPaywallIsHighlightingButtonYear());

        arguments.put("badge_on_lifetime_title_key", RemoteConfig.getPaywallButtonLifetimeBadgeTitleKey());
        arguments.put("badge_on_year_sub_title_key", RemoteConfig.getPaywallButtonMonthBadgeTitleKey());
        arguments.put("badge_on_month_sub_title_key", RemoteConfig.getPaywallButtonYearBadgeTitleKey());

        arguments.put("highlight_lifetime_button_color", RemoteConfig.getPaywallButtonLifetimeHighlightColor());
        arguments.put("highlight_month_sub_button_color", RemoteConfig.getPaywallButtonMonthHighlightColor());
        arguments.put("highlight_year_sub_button_color", RemoteConfig.getPaywallButtonYearHighlightColor());

        arguments.put("is_showing_trial_for_lifetime", RemoteConfig.getPaywallIsShowingTrialOnButtonLifetime());
        arguments.put("is_showing_trial_for_month_sub", RemoteConfig.getPaywallIsShowingTrialOnButtonMonth());
        arguments.put("is_showing_trial_for_year_sub", RemoteConfig.getPaywallIsShowingTrialOnButtonYear());
        arguments.put("is_showing_trial_dialog", RemoteConfig.getPaywallIsShowingDialogOnTrial());

        arguments.put("html_link", RemoteConfig.getPaywallHtmlBlockLink());

        // Additional properties:

        arguments.put("is_showing_per_month_price_on_year_sub", RemoteConfig.getPaywallIsShowingPerMonthPriceOnButtonYear());
    }

    private static void putFromScreen(Map<Object, Object> arguments) {
        arguments.put("from_screen",
                fromScreen != null ? fromScreen : "menu");
    }

    /**
     * True for either Huawei flavor, false for every other build.
     */
    private static void putIsAppGallery(Map<Object, Object> arguments) {
        arguments.put("is_app_gallery", FlavorUtils.isHuawei() || FlavorUtils.isHuaweiChina());
    }

    private static void putIsClosable(Map<Object, Object> arguments) {
        arguments.put("is_closable", true);
    }

    private static void putIsExitable(Map<Object, Object> arguments) {
        arguments.put("is_exitable", true);
    }

    /**
     * The _gp and _ag keys receive the same terms and privacy links, so both store variants open
     * identical pages.
     */
    private static void putLinksArguments(Context context, Map<Object, Object> arguments) {
        arguments.put("link_terms_gp", context.getString(R.string.link_terms));
        arguments.put("link_terms_ag", context.getString(R.string.link_terms));
        arguments.put("link_privacy_policy_gp", context.getString(R.string.link_privacy_policy));
        arguments.put("link_privacy_policy_ag", context.getString(R.string.link_privacy_policy));
    }

    private static void putLocaleArgument(Context context, Map<Object, Object> arguments) {
        arguments.put("locale", getLocale(context));
    }

    /**
     * Sets fromScreen before the screen opens, so a later get_arguments request reports this
     * caller.
     */
    public static void startPremiumScreen(Activity activity, String from) {
        fromScreen = from;

        // Reuses the cached engine when present; otherwise a new one is created, pre-warmed and
        // cached under the same key.
        flutterEngine = FlutterEngineCache.getInstance().get(flutterEngineCacheName);
        if (flutterEngine == null) initFlutterEngine(activity);

        // Clearing first forces initMethodChannel to build a fresh channel on the current engine
        // with this activity as handler context, instead of logging and keeping a channel tied to
        // an earlier engine.
        methodChannel = null;
        initMethodChannel(activity);

        // Launches the Flutter screen on the cached engine; destroyEngineWithActivity(true) ends
        // the engine when this activity is destroyed, so each later launch goes through the cache
        // lookup above again.
        activity.startActivity(FlutterActivity
                .withCachedEngine(flutterEngineCacheName)
                .destroyEngineWithActivity(true)
                .build(activity));
    }
}
