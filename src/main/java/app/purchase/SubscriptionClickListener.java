/*
 * Handles two BuyFullActivity buttons tied to a SKU string. Action 0 logs a buy_full analytics
 * event and starts a purchase of the activity's current product. Any other action opens the Google
 * Play subscription-management page for that SKU and this app's package. The sku feeds the
 * analytics value in the first case and the URL in the second.
 */
package app.purchase;

import app.util2.WorkerUtils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.full.BuyFullActivity;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final BuyFullActivity activity;
    public final String sku;

    public SubscriptionClickListener(BuyFullActivity buyFullActivity, String str, int action) {
        this.action = action;
        this.activity = buyFullActivity;
        this.sku = str;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        String str = this.sku;
        BuyFullActivity buyFullActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                buyFullActivity.getClass();
                // The event value is built from the sku and "started", so the logged source names
                // the button's sku.
                t_2.getAnalytics(buyFullActivity).logEvent("buy_full", "buy_full_source", WorkerUtils.appendTwo(new StringBuilder(), str, "started"));
                // The purchase uses getProductId(), not the sku field, so the two can differ.
                buyFullActivity.billingHelper.purchase(buyFullActivity.getProductId());
                return;
            }
            default: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                String packageName = buyFullActivity.getPackageName();
                // The sku and the package name go into the URL as query parameters.
                String url = WorkerUtils.appendThree(
                        new StringBuilder("https://play.google.com/store/account/subscriptions?sku="), str,
                        "&package=", packageName);
                // Any failure to start the viewer, such as no app able to handle the link, is
                // swallowed, and the click does nothing.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    buyFullActivity.startActivity(intent);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }
}
