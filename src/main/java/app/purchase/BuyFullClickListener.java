/*
 * One click listener serves several BuyFullActivity buttons, chosen by action. Action 0 closes the
 * screen and 1 starts the yearly subscription purchase. Action 2 opens the terms-of-use page, and
 * any other value opens the privacy-policy page, both inside WebActivity. Each link comes from a
 * string resource and is passed under the same web_link_format extra key.
 */
package app.purchase;

import android.content.Intent;
import android.view.View;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.WebActivity;
import com.meldaro.mrpillster.full.BuyFullActivity;

public final class BuyFullClickListener implements View.OnClickListener {
    public final BuyFullActivity activity;
    public final int action;

    public BuyFullClickListener(BuyFullActivity activity, int n) {
        this.action = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BuyFullActivity buyFullActivity = this.activity;
        switch (this.action) {
            case 0: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                buyFullActivity.finish();
                return;
            }
            case 1: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                // This button buys a fixed product id rather than the activity's getProductId().
                buyFullActivity.billingHelper.purchase("pro_subscription_for_year");
                return;
            }
            case 2: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                String string = buyFullActivity.getString(R.string.link_terms_of_use);
                Intent intent = new Intent(buyFullActivity, WebActivity.class);
                // Both link branches use this extra key, so WebActivity finds the link in one
                // place.
                intent.putExtra("com.meldaro.mrpillster.web_link_format", string);
                buyFullActivity.startActivity(intent);
                return;
            }
            // Any action other than 0, 1 or 2 ends up here, opening the privacy policy.
            default: {
                int defaultValue = BuyFullActivity.DEFAULT_VALUE;
                String string2 = buyFullActivity.getString(R.string.link_privacy_policy);
                Intent intent2 = new Intent(buyFullActivity, WebActivity.class);
                intent2.putExtra("com.meldaro.mrpillster.web_link_format", string2);
                buyFullActivity.startActivity(intent2);
                return;
            }
        }
    }
}
