/*
 * Shows the paid-version screen: it logs an opened event, then asks the activity's BillingManager
 * for details of a one-time product and a yearly subscription and fills three text rows for each
 * offer, plus a sale block built from the subscription's trial, introductory price and a remotely
 * configured end date. The two loaded flags hide the progress bar only after both asynchronous
 * replies arrive, whichever comes last. Click handlers start a one-time purchase, picking a
 * discounted SKU from invitation preferences, or the yearly subscription from either subscription
 * block. A bullet list of pro features is rendered from a string array as HTML.
 */
package com.meldaro.mrpillster.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.settings.DateHelper;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.settings.StringUtils;
import com.meldaro.mrpillster.settings.UiHelper2;
import com.meldaro.mrpillster.notifications.NotificationsHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FullVersionFragment extends BaseFragment {

    /**
     * Each listener sets its own flag and checks the other's, so the progress bar hides on the
     * second reply regardless of order.
     */
    private boolean inAppLoaded = false;
    private boolean subsLoaded = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_version, container, false);
    }

    @Override
    @SuppressLint({"DefaultLocale", "ResourceType"})
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        // Arguments must be present; a missing source key yields "", so the events read plain
        // "opened" and "started" with no prefix.
        final String source = getArguments().getString("com.meldaro.mrpillster.purchase_source", "");
        AnalyticsTracker.getInstance(getContext()).trackEvent("buy_full", "buy_full_source", source + "opened");
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.buy_progress_bar);
        // Stays visible until both SKU queries have replied.
        progressBar.setVisibility(View.VISIBLE);

        // One time payment goods
        final TextView buyFirstLine = (TextView) view.findViewById(R.id.buy_full_version_first_line);
        final TextView buySecondLine = (TextView) view.findViewById(R.id.buy_full_version_second_line);
        final TextView buyThirdLine = (TextView) view.findViewById(R.id.buy_full_version_third_line);

        // Subscriptions goods
        final TextView subFirstLine = (TextView) view.findViewById(R.id.subscription_version_first_line);
        final TextView subSecondLine = (TextView) view.findViewById(R.id.subscription_version_second_line);
        final TextView subThirdLine = (TextView) view.findViewById(R.id.subscription_version_third_line);

        // Sale goods
        final TextView saleFirstLine = (TextView) view.findViewById(R.id.sale_version_first_line);
        final TextView saleSecondLine = (TextView) view.findViewById(R.id.sale_version_second_line);
        final TextView saleThirdLine = (TextView) view.findViewById(R.id.sale_version_third_line);

        final ArrayList<String> inAppSkusList = new ArrayList<>();
        inAppSkusList.add("pro_version");

        SkuDetailsResponseListener inAppListener = new SkuDetailsResponseListener() {

            @Override
            public void onSkuDetailsResponse(int resultCode, List<SkuDetails> skuDetailsList) {
                // Replies can arrive after the fragment is detached, and getString would throw
                // IllegalStateException then, so late replies are dropped.
                if (!isAdded()) return;
                // Rows are filled only when exactly one detail comes back for the one requested
                // SKU; an empty list leaves the layout's defaults.
                if (skuDetailsList.size() == 1) {
                    buyFirstLine.setText(getString(R.string.buy_forever));
                    buySecondLine.setText(skuDetailsList.get(0).a());
                    buyThirdLine.setText(getString(R.string.pay_once));
                    UiHelper2.showViews(buyFirstLine, buyThirdLine);
                }
                // Set even when no rows were filled, so a failed lookup still lets the spinner end
                // once the subscription reply arrives.
                inAppLoaded = true;
                if (subsLoaded) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        ((MainActivity) getActivity()).billingManager.querySkuDetails("inapp", inAppSkusList, inAppListener);

        final ArrayList<String> subsSkusList = new ArrayList<>();
        subsSkusList.add("pro_subscription_for_year");

        SkuDetailsResponseListener subscriptionListener = new SkuDetailsResponseListener() {

            @Override
            public void onSkuDetailsResponse(int resultCode, List<SkuDetails> skuDetailsList) {

                if (!isAdded()) return;

                if (skuDetailsList.size() == 1) {
                    SkuDetails subscriptionDetail = skuDetailsList.get(0);
                    subFirstLine.setText(getString(R.string.for_one_year_sub));
                    subSecondLine.setText(subscriptionDetail.a());
                    saleFirstLine.setText(getString(R.string.new_user_sale));

                    String freeTrialPeriod = subscriptionDetail.a.optString("freeTrialPeriod");
                    // Only the exact value "P2W" shows the two-week trial text; any other period,
                    // for example "P1W", or a blank value hides the third row.
                    if (StringUtils.isNotBlank(freeTrialPeriod) &&
                            freeTrialPeriod.equals("P2W")) {
                        subThirdLine.setText(String.format("%s: %s",
                                getString(R.string.free_trial_period_title),
                                getString(R.string.free_trial_period_2_weeks)));
                        subThirdLine.setVisibility(View.VISIBLE);
                    } else {
                        subThirdLine.setVisibility(View.GONE);
                    }

                    String introductoryPrice = subscriptionDetail.a.optString("introductoryPrice");
                    // A blank introductory price hides the sale price row instead of showing an
                    // empty line.
                    if (StringUtils.isNotBlank(introductoryPrice)) {
                        saleSecondLine.setText(introductoryPrice);
                    } else {
                        saleSecondLine.setVisibility(View.GONE);
                    }

                    //noinspection ConstantConditions
                    Date saleEndTime = DateHelper.parseDate(
                            NotificationsHelper.getRemoteConfig().getString("ios_subscription_date",
                                    "configns:firebase"),
                            "dd.MM.yyyy");
                    // A null parse result hides the end-date row; otherwise the date is shown in
                    // the default locale's date format after two sale strings.
                    if (saleEndTime != null) {
                        saleThirdLine.setText(String.format("%s. %s",
                                getString(R.string.new_user_sale_time),
                                getString(R.string.new_user_sale_time_title) + ": " +
                                        DateFormat.getDateInstance().format(saleEndTime)));
                    } else {
                        saleThirdLine.setVisibility(View.GONE);
                    }
                    UiHelper2.showViews(subSecondLine, saleSecondLine, saleThirdLine);
                } else {
                    // Without exactly one subscription detail, only fallback headings are set, and
                    // the price, trial and sale-detail rows keep their layout state.
                    subFirstLine.setText(R.string.subscribe_text);
                    saleFirstLine.setText(getString(R.string.new_user_sale));
                }
                // Mirrors the in-app listener: whichever reply arrives second hides the spinner.
                subsLoaded = true;
                if (inAppLoaded) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };
        ((MainActivity) getActivity()).billingManager.querySkuDetails("subs", subsSkusList, subscriptionListener);

        final LinearLayout buyLayout = (LinearLayout) view.findViewById(R.id.buy_full_version);
        // Each offer block's background is tinted with its own theme colour attribute.
        UiHelper2.tintDrawable(buyLayout.getBackground(),
                UiHelper2.resolveThemeAttribute(getContext().getTheme(),
                        R.attr.colorFullBuy));

        final View.OnClickListener buyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).trackEvent("buy_full", "buy_full_source",
                        source + "started");
                String sku = "pro_version";
                // Having invited everyone takes precedence over having an invitation id: a user
                // with both gets pro_version_all_invited_discount, and a user with neither gets
                // pro_version.
                if (PrefsHelper.hasInvitedAll(getContext())) {
                    sku = "pro_version_all_invited_discount";
                } else if (PrefsHelper.hasUserInvitationId(getContext())) {
                    sku = "pro_version_by_invite_discount";
                }
                ((MainActivity) getActivity()).billingManager.launchPurchaseFlow(sku, "inapp");
            }
        };
        buyLayout.setOnClickListener(buyClickListener);

        final View.OnClickListener subscribeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).billingManager.launchPurchaseFlow("pro_subscription_for_year", "subs");
            }
        };
        // The same handler serves both subscription blocks, so the regular and sale blocks both
        // launch pro_subscription_for_year.
        LinearLayout subscribeLayout = (LinearLayout) view.findViewById(R.id.subscribe);

        UiHelper2.tintDrawable(subscribeLayout.getBackground(),
                UiHelper2.resolveThemeAttribute(getContext().getTheme(),
                        R.attr.colorFullSubscribe));
        subscribeLayout.setOnClickListener(subscribeClickListener);
        // The variable is reused for the sale block, which gets its own tint but the same click
        // handler.
        subscribeLayout = (LinearLayout) view.findViewById(R.id.sale_subscribe);
        UiHelper2.tintDrawable(subscribeLayout.getBackground(),
                UiHelper2.resolveThemeAttribute(getContext().getTheme(),
                        R.attr.colorFullSubscribeSale));
        subscribeLayout.setOnClickListener(subscribeClickListener);

        String[] proFeatures = getResources().getStringArray(R.array.pro_features);
        StringBuilder sb = new StringBuilder();
        for (String s : proFeatures) {
            // toHexString of an opaque ARGB colour gives eight hex digits, and substring(2) drops
            // the alpha pair, e.g. 0xFF2196F3 becomes "ff2196f3" and then "2196f3". Each feature
            // gets a coloured bullet, an em space and a line break.
            sb.append(String.format("<font color=\"#%s\">&#8226;</font>&emsp;%s<br>",
                    Integer.toHexString(
                            UiHelper2.resolveThemeAttribute(getContext().getTheme(),
                                    R.attr.colorBlueHeader))
                            .substring(2),
                    s));
        }
        TextView fullFeatures = (TextView) view.findViewById(R.id.full_features);
        //noinspection deprecation
        fullFeatures.setText(Html.fromHtml(sb.toString()));
    }
}
