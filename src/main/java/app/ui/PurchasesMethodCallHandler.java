package app.ui;

import app.activity.BillingActivity;

import android.app.Activity;

import com.google.android.material.internal.t_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.meldaro.mrpillster.R;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the paywall module on the purchases channel: get_arguments gives what the paywall shows
 * (where it was opened from, the language, the links, the products), track_event and
 * track_purchase report to analytics. After a purchase the opening screen queries the store again,
 * so the purchase state comes from the billing client alone.
 */
public final class PurchasesMethodCallHandler implements MethodChannel.MethodCallHandler {
    public final Activity activity;

    public PurchasesMethodCallHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "track_purchase": {
                Map<String, Object> arguments = (Map<String, Object>) call.arguments();
                t_2.getAnalytics(activity).logEvent("buy_full", "buy_full_purchase", String.valueOf(arguments.get("sku")));
                if (activity instanceof BillingActivity) {
                    // The purchases loaded before the buy are dropped, so the store is asked anew.
                    ((BillingActivity) activity).billingHelper.cache.clear();
                    ((BillingActivity) activity).queryInAppProducts();
                }
                result.success(true);
                break;
            }
            case "track_event": {
                Map<String, Object> arguments = (Map<String, Object>) call.arguments();
                t_2.getAnalytics(activity).logEvent((String) arguments.get("category"), (String) arguments.get("action"),
                        (String) arguments.get("label"));
                result.success(true);
                break;
            }
            case "get_arguments":
                result.success(getArguments());
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * A new map on each call, so the paywall reads the current language and remote values. The
     * keys are the module's.
     */
    private Map<Object, Object> getArguments() {
        Map<Object, Object> arguments = new HashMap<>();
        FirebaseRemoteConfig config = com.bumptech.glide.c_2.s0();
        arguments.put("in_app_lifetime_productId", config.getString("paywall_button_lifetime_id"));
        arguments.put("sub_month_product_id", config.getString("paywall_button_month_id"));
        arguments.put("sub_year_product_id", config.getString("paywall_button_year_id"));
        arguments.put("selected_product", config.getString("paywall_button_selected_iap_id"));
        arguments.put("link_terms_gp", activity.getString(R.string.link_terms_of_use));
        arguments.put("link_privacy_policy_gp", activity.getString(R.string.link_privacy_policy));
        arguments.put("is_closable", true);
        arguments.put("is_exitable", true);
        // The launcher keeps the screen it was opened from.
        arguments.put("from_screen", FlutterLauncher.locale != null ? FlutterLauncher.locale : "menu");
        // Region codes such as "zh-rTW" are written as the module reads them, "zh_TW".
        String locale = CommonUtils.getLanguage(activity);
        if (FlutterLauncher.FLUTTER_LOCALES.contains(locale)) {
            locale = locale.replace("-r", "_");
        }
        arguments.put("locale", locale);
        arguments.put("list_of_features", java.util.Arrays.asList(activity.getResources().getStringArray(R.array.additional_version_features)));
        return arguments;
    }
}
