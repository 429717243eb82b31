/*
 * Drives a purchase screen. onCreate binds and tints the views, wires the click listeners and
 * fills a snapping feature carousel, then the billing base class reports purchases through
 * onPurchasesReady. A subscription goes to showPurchaseState, which reshapes the price and
 * discount cards, while any other purchase disables the purchase button and shows an owned status.
 * getProductId picks one of three product ids from stored preferences, checking them in a fixed
 * order. The activity result starts canceled and becomes RESULT_OK once the purchase list has been
 * handled.
 */
package com.meldaro.mrpillster.full;

import app.ui.CommonUtils;
import app.activity.BillingActivity;
import app.ui.adapters.IconListAdapter;
import app.ui.adapters.PageIndicatorDecoration;
import app.dispatch3.MultiActionRunnable;
import app.purchase.BuyFullClickListener;
import app.purchase.SubscriptionClickListener;
import app.billing.PurchaseInfo;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFullActivity extends BillingActivity {

    public boolean isLoading = false;

    public boolean isRestored = false;

    public static final int DEFAULT_VALUE = 0;

    /**
     * The view fields below are assigned only in onCreate, and onPurchasesReady and
     * showPurchaseState read them, so those callbacks must not run before the layout is bound.
     */
    public ProgressBar progressBar;

    public View purchaseButton;
    public TextView titleText, statusText, hintText;
    public View fullPriceCard;
    public TextView fullPriceText, fullStatusText, discountText;
    public View discountCard;
    public TextView discountTitleText, discountSubtitleText, discountFooterLeft, discountFooterRight;
    public TextView restoreText, termsText, privacyText;

    @Override
    public final void queryInAppProducts() {
        // The base query runs first, and the follow-up action is posted to this thread's looper,
        // so it executes only after the current call stack returns rather than inline.
        super.queryInAppProducts();
        new Handler().post(new MultiActionRunnable(this, 8));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result stays canceled until purchases are loaded.
        setResult(RESULT_CANCELED);

        // The source defaults to an empty string and is joined to "opened" with no separator, so
        // an empty source is logged as just "opened"; the same source is later passed to the
        // purchase button's listener.
        String source = getIntent().getExtras().getString("com.meldaro.mrpillster.purchase_source", "");
        t_2.getAnalytics(this).logEvent("buy_full", "buy_full_source", source + "opened");

        setContentView(2131558437);

        progressBar = findViewById(R.id.progress_bar);
        purchaseButton = findViewById(R.id.button_purchase);
        titleText = findViewById(R.id.text_title);
        statusText = findViewById(R.id.text_status);
        hintText = findViewById(R.id.text_hint);
        fullPriceCard = findViewById(R.id.card_price_full);
        fullPriceText = findViewById(R.id.text_price_full);
        fullStatusText = findViewById(R.id.text_status_full);
        discountText = findViewById(R.id.text_discount);
        discountCard = findViewById(R.id.card_discount);
        discountTitleText = findViewById(R.id.text_discount_price);
        discountSubtitleText = findViewById(R.id.text_discount_status);
        discountFooterLeft = findViewById(R.id.text_time_left);
        discountFooterRight = findViewById(R.id.text_hide_offer);
        restoreText = findViewById(R.id.button_restore);
        termsText = findViewById(R.id.text_terms);
        privacyText = findViewById(R.id.text_privacy);
        CommonUtils.hideViews(restoreText, termsText, privacyText);

        findViewById(R.id.image_close).setOnClickListener(new BuyFullClickListener(this, 0));

        BuyFullClickListener click = new BuyFullClickListener(this, 1);
        // The cards and the button take their background tint from theme attributes, so the
        // colours follow the active theme; showPurchaseState later re-tints the full-price card
        // with the discount colour for a subscription.
        CommonUtils.tintDrawable(fullPriceCard.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorPaywallCard, getTheme()));
        fullPriceCard.setOnClickListener(click);
        CommonUtils.tintDrawable(discountCard.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorPaywallDiscount, getTheme()));
        discountCard.setOnClickListener(click);

        CommonUtils.tintDrawable(purchaseButton.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorPaywallButton, getTheme()));
        purchaseButton.setOnClickListener(new SubscriptionClickListener(this, source, 0));

        int bullet_color = CommonUtils.resolveThemeAttr(R.attr.colorPaywallBullet, getTheme());

        String[] bullets = getResources().getStringArray(2130903051);
        boolean showPlaceholder = CommonUtils.getBooleanPref(this, getString(2131952099), false);
        if (showPlaceholder) {
            // Insert an extra bullet before the last one.
            String[] newBullets = new String[bullets.length + 1];
            for (int i = 0; i < newBullets.length; i++) {
                if (i == bullets.length - 1) {
                    newBullets[i] = getResources().getString(2131952393);
                    newBullets[i + 1] = bullets[i];
                    break;
                } else {
                    newBullets[i] = bullets[i];
                }
            }
            bullets = newBullets;
        }

        String bullet_color_hex = Integer.toHexString(bullet_color).substring(2);
        String details = "";
        for (String bullet : bullets) {
            details += "<font color=\"#" + bullet_color_hex + "\">&#8226;</font>&emsp;" + bullet + "<br>";
        }

        RecyclerView listView = (RecyclerView) findViewById(R.id.recycler_features);
        IconListAdapter adapter = new IconListAdapter();
        adapter.context = this;
        adapter.titles = getResources().getStringArray(2130903051);
        String[] titles = getResources().getStringArray(2130903051);
        int[] icons = new int[]{
                2131231295,
                2131231308,
                2131231246,
                2131231250,
                2131231271,
        };

        if (CommonUtils.isReminderEnabled(this)) {
            // Insert an extra item with its icon before the last one.
            adapter.titles = new String[titles.length + 1];
            adapter.titles = new String[titles.length + 1];
            // Trace with five titles: the array has six slots, indices 0 to 3 are copied, then
            // index 4 takes the extra string and the original fifth title moves to index 5 before
            // the loop breaks.
            for (int i = 0; i < adapter.titles.length; i++) {
                if (i == adapter.titles.length - 2) {
                    adapter.titles[i] = adapter.context.getResources().getString(2131952393);
                    adapter.titles[i + 1] = titles[i];
                    break;
                } else {
                    adapter.titles[i] = titles[i];
                }
            }

            // The icon array is sized as the five fixed icons plus one, and the same insertion
            // puts the extra icon at index 4 and icons[4] at index 5, so titles and icons line up
            // slot by slot when the string array also has five entries.
            int[] allIcons = new int[6];
            adapter.icons = allIcons;
            for (int i = 0; i < allIcons.length; i++) {
                if (i == allIcons.length - 2) {
                    allIcons[i] = 2131231324;
                    allIcons[i + 1] = icons[i];
                    break;
                } else {
                    allIcons[i] = icons[i];
                }
            }
        } else {
            adapter.titles = titles;
            adapter.icons = icons;
        }
        listView.setAdapter(adapter);

        PageIndicatorDecoration pageIndicatorDecoration = new PageIndicatorDecoration();
        pageIndicatorDecoration.context = this;
        // dotPaint is static, so these settings apply to every PageIndicatorDecoration, not
        // just this one.
        Paint indicatorPaint = PageIndicatorDecoration.dotPaint;
        indicatorPaint.setStrokeWidth(PageIndicatorDecoration.dotRadius);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setAntiAlias(true);
        listView.addItemDecoration(pageIndicatorDecoration);
        // The snap helper makes the list settle on one item after each fling, so it behaves as
        // pages for the indicator decoration to mark.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(listView);

        termsText.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorPaywallButton, getTheme()));
        privacyText.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorPaywallButton, getTheme()));
        termsText.setOnClickListener(new BuyFullClickListener(this, 2));
        privacyText.setOnClickListener(new BuyFullClickListener(this, 3));
    }

    @Override
    public final void onPurchasesReady(ArrayList purchases) {
        // The list arrives untyped and each element is cast to PurchaseInfo; entries are handled
        // in order, so with several purchases the last one's changes to the shared views win.
        for (PurchaseInfo pi : (ArrayList<PurchaseInfo>) purchases) {
            if (pi.isSubscription) {
                showPurchaseState(pi, pi.originalJson);
            } else {
                // A non-subscription purchase removes the purchase button's listener so it no
                // longer responds, shows the uppercased status string and hides the hint.
                purchaseButton.setOnClickListener(null);
                statusText.setText(getString(2131952420).toUpperCase());
                CommonUtils.hideView(hintText);
            }
        }

        // Reached after the loop even for an empty list, so the caller gets RESULT_OK whenever
        // purchases were reported, not only when something is owned.
        setResult(RESULT_OK);
    }

    public final String getProductId() {
        // The boolean flag wins over a stored invite value, and only when neither is set does the
        // plain id apply; the boolean pref defaults to false and the string pref to null.
        String productId;
        if (CommonUtils.getBooleanPref(this, getString(2131952125), false)) {
            productId = "pro_version_all_invited_discount";
        } else if (CommonUtils.isNotBlank(CommonUtils.getStringPref(this, getString(2131952126), null))) {
            productId = "pro_version_by_invite_discount";
        } else {
            productId = "pro_version";
        }
        return productId;
    }

    /**
     * Three cases, checked in order: a subscription purchase, otherwise non-null purchase data,
     * otherwise neither; the full-card status is set to the uppercased string first in every case,
     * and the last case overwrites it.
     */
    public final void showPurchaseState(PurchaseInfo purchaseInfo, String purchaseData) {
        fullStatusText.setText(getString(2131952419).toUpperCase());
        if (purchaseInfo.isSubscription) {
            discountText.setVisibility(View.GONE);
            discountText.setText("");
            CommonUtils.tintDrawable(fullPriceCard.getBackground(),
                    CommonUtils.resolveThemeAttr(R.attr.colorPaywallDiscount, getTheme()));
            fullPriceCard.setOnClickListener(null);
            discountFooterLeft.setVisibility(View.VISIBLE);
            discountFooterRight.setVisibility(View.VISIBLE);
            CommonUtils.hideView(discountCard);
        } else if (purchaseData != null) {
            discountCard.setVisibility(View.VISIBLE);
            String productId = "";
            // optString yields an empty string when productId is absent, and a parse failure
            // leaves the initial empty string, so the listener below always receives a non-null
            // id.
            try {
                JSONObject json = new JSONObject(purchaseData);
                productId = json.optString("productId");
            } catch (JSONException ignored) {
            }
            // One listener instance, built with the parsed id, is shared by both cards, so tapping
            // either runs the same action.
            SubscriptionClickListener click = new SubscriptionClickListener(this, productId, 1);
            fullPriceCard.setOnClickListener(click);
            discountCard.setOnClickListener(click);
            discountText.setText(getString(2131952518));
            CommonUtils.tintDrawable(fullPriceCard.getBackground(),
                    CommonUtils.resolveThemeAttr(R.attr.colorPaywallCard, getTheme()));
            discountCard.setVisibility(View.VISIBLE);
            discountTitleText.setText(getString(2131952514));
            discountSubtitleText.setText(getString(2131952515));
            CommonUtils.tintDrawable(discountCard.getBackground(),
                    CommonUtils.resolveThemeAttr(R.attr.colorPaywallDiscount, getTheme()));
            discountFooterLeft.setVisibility(View.GONE);
            discountFooterRight.setVisibility(View.GONE);
        } else {
            // With no purchase data only texts and the discount text's visibility change; card
            // visibility, tints and click listeners keep whatever state they already had.
            fullPriceText.setText(getString(2131952518));
            fullStatusText.setText(getString(2131952515));
            discountText.setText(getString(2131952514));
            discountText.setVisibility(View.VISIBLE);
        }
    }
}
