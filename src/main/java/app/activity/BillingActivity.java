/*
 * Base activity that turns the in-app purchases reported by the billing layer into stored
 * preference flags, then hands control to a subclass. onCreate links the BillingManager to this
 * activity and to a new BillingConnector. queryInAppProducts asks the manager for "inapp"
 * purchases, and its callback passes the list to handlePurchases. A recognised SKU sets flags and
 * calls onPurchasesReady; an empty list clears the flags, re-enables ads and calls onNoPurchases.
 * onDestroy ends the billing client connection.
 */
package app.activity;

import app.ads.AdManager;
import app.billing.BillingConnector;
import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.PurchaseInfo;
import app.ui.CommonUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BillingActivity extends ThemedActivity
        implements BillingListener {

    public final BillingManager billingHelper;

    public BillingActivity() {
        BillingManager manager = new BillingManager();
        // The cache map is set before the manager is stored in the final field, so it exists as
        // soon as the activity is constructed.
        manager.cache = new HashMap<>();
        billingHelper = manager;
    }

    @Override
    public void queryInAppProducts() {
        // The callback's list is copied into an ArrayList because handlePurchases takes that
        // concrete type.
        billingHelper.query("inapp",
                list -> handlePurchases(new ArrayList<>(list)));
    }

    @Override
    public final void handlePurchases(ArrayList<PurchaseInfo> purchaseInfoList) {
        // Stays false if the list is non-empty but no SKU matches; then no flag changes and
        // neither callback runs.
        boolean hasProPurchase = false;
        if (!purchaseInfoList.isEmpty()) {
            for (PurchaseInfo purchaseInfo : purchaseInfoList) {
                // Exact SKUs are matched first; the pro_version family sets one preference key and
                // the pro_subscription family another.
                switch (purchaseInfo.sku) {
                    case "pro_version":
                    case "pro_version_by_invite_discount":
                    case "pro_version_all_invited_discount":
                    case "proversion":
                    case "proversionbyinvitediscount":
                    case "proversionallinviteddiscount":
                        CommonUtils.putBooleanPref(this, getString(2131952110), true);
                        hasProPurchase = true;
                        break;
                    case "pro_subscription_for_year":
                    case "pro_subscription_for_year_trial":
                    case "prosubscriptionforyear":
                    case "prosubscriptionforyeartrial":
                        CommonUtils.putBooleanPref(this, getString(2131952122), true);
                        hasProPurchase = true;
                        break;
                    default:
                        String sku = purchaseInfo.sku;
                        // Substring fallback for other SKU variants; the pro_version test runs
                        // first, so a SKU such as "pro_version_pro_subscription" sets only that
                        // first key.
                        if (sku.contains("pro_version") || sku.contains("proversion")) {
                            CommonUtils.putBooleanPref(this, getString(2131952110), true);
                            hasProPurchase = true;
                        } else if (sku.contains("pro_subscription") || sku.contains("prosubscription")) {
                            CommonUtils.putBooleanPref(this, getString(2131952122), true);
                            hasProPurchase = true;
                        }
                        break;
                }
            }

            if (hasProPurchase) {
                CommonUtils.putBooleanPref(this, getString(2131952114), true);

                // Reads the stored value rather than this pass's matches, so a subscription
                // recorded in an earlier call also sets the extra flag.
                if (CommonUtils.getBooleanPref(this, getString(2131952122), false)) {
                    CommonUtils.putBooleanPref(this, getString(2131952094), true);
                }

                onPurchasesReady(purchaseInfoList);
            }
        } else {
            // An empty list resets three purchase flags; the extra flag set for subscriptions in
            // the branch above is left as it was.
            CommonUtils.putBooleanPref(this, getString(2131952114), false);
            CommonUtils.putBooleanPref(this, getString(2131952110), false);
            CommonUtils.putBooleanPref(this, getString(2131952122), false);

            // The static shouldShow switch is set before the enabled check, so it is true even
            // when no ad is shown now.
            AdManager.shouldShow = true;
            if (AdManager.isEnabled(this)) {
                AdManager.controller.show(this);
            }

            // After this block the restart flag is false whether or not it was set.
            if (CommonUtils.getBooleanPref(this, "key_app_restart_from_settings_state", false)) {
                CommonUtils.putBooleanPref(this, "key_app_restart_from_settings_state", false);
            }

            onNoPurchases();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        billingHelper.listener = this;
        // The connector receives both this activity and the manager, so from here on the manager
        // and the connector refer to each other.
        billingHelper.connector = new BillingConnector(this, billingHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        BillingConnector connector = billingHelper.connector;
        BillingClient client = connector.billingClient;
        // The connection is ended and the reference dropped only when a client exists and reports
        // ready; otherwise the reference is kept.
        if (client != null && client.isReady()) {
            connector.billingClient.endConnection();
            connector.billingClient = null;
        }
        super.onDestroy();
    }

    /**
     * Same selection rule as ThemedActivity.resolveTheme but with its own pair of theme resources;
     * any stored value outside 0 to 2 falls back to the resource used for 0.
     */
    @Override
    public final int resolveTheme() {
        // 0: light, 1: dark, 2: follow the system night mode
        int currentPrefTheme = CommonUtils.getIntPref(0, "key_selected_app_theme", this);
        if (currentPrefTheme == 1) {
            return 2132017495;
        } else if (currentPrefTheme == 0) {
            return 2132017528;
        } else if (currentPrefTheme == 2) {
            // Masks uiMode down to its night bits, so value 2 follows the current system night
            // setting on each call.
            final boolean isDarkTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            if (isDarkTheme) {
                return 2132017495;
            } else {
                return 2132017528;
            }
        }

        return 2132017528;
    }

    /**
     * Called only when at least one SKU matched, and it receives the whole list, including any
     * unmatched entries.
     */
    public abstract void onPurchasesReady(ArrayList<PurchaseInfo> purchaseInfoList);

    /**
     * Optional hook, empty by default, run after the no-purchase cleanup.
     */
    public void onNoPurchases() {

    }
}
