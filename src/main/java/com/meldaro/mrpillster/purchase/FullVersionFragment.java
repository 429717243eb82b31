/*
 * Builds the full-version purchase screen, logging its opening under a source taken from the
 * fragment arguments. The buy button starts a purchase through the hosting MainActivity, with a
 * screen id chosen from the user's invitation state. The discount button opens the invites screen
 * unless the user has already invited everyone. Pro features are rendered as HTML bullets in the
 * primary colour, and the code assumes arguments are set and the host is a MainActivity.
 */
package com.meldaro.mrpillster.purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;
import com.meldaro.mrpillster.util.Prefs;
import com.meldaro.mrpillster.invites.InvitesFragment;
import com.meldaro.mrpillster.invites.InvitesManager;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.notifications.RemoteConfigHelper;

public final class FullVersionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_version, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing key yields an empty source, so the logged values become just "opened" and
        // "started".
        final String purchaseSource = getArguments().getString("com.meldaro.mrpillster.purchase_source", "");
        // The source and suffix are joined with no separator, e.g. source "menu" is logged as
        // "menuopened".
        AnalyticsTracker.getInstance(getContext()).logTrackedEvent("buy_full", "buy_full_source", purchaseSource + "opened");

        Button buyFull = (Button) view.findViewById(R.id.full_buy_button);
        buyFull.setText(InvitesManager.getBuyButtonText(getContext()));
        buyFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getContext()).logTrackedEvent("buy_full", "buy_full_source", purchaseSource + "started");

                // Having invited everyone takes precedence over holding an invitation id; only a
                // user with neither gets the plain "pro_version" screen.
                String purchaseScreen = Prefs.hasUserInvitedAll(getContext())
                        ? "pro_version_all_invited_discount"
                        : Prefs.hasUserInvitationId(getContext())
                        ? "pro_version_by_invite_discount"
                        : "pro_version";
                ((MainActivity) getActivity()).startPurchase(purchaseSource, purchaseScreen);
            }
        });

        Button discount = (Button) view.findViewById(R.id.full_discount_button);
        // Hidden once everyone is invited, the same state that selects the all-invited discount
        // screen for the buy button.
        if (Prefs.hasUserInvitedAll(getContext())) {
            discount.setVisibility(View.GONE);
        } else {
            discount.setVisibility(View.VISIBLE);
            // %d takes the integer percent and %% is a literal percent sign, so 20 gives "<label>
            // (-20%)".
            discount.setText(String.format("%s (-%d%%)", getString(R.string.nav_get_discount), RemoteConfigHelper.getSendAllInvitationsDiscountPercent()));
            discount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity activity = (MainActivity) getActivity();
                    InvitesFragment fragment = new InvitesFragment();
                    activity.addFragment(activity.getSupportFragmentManager(), fragment);
                }
            });
        }

        // pro features
        String[] features = getResources().getStringArray(R.array.pro_features);
        StringBuilder html = new StringBuilder();
        for (String feature : features) {
            // The resolved colour is an ARGB int; for an opaque colour toHexString gives eight
            // digits (e.g. ff3f51b5), and substring(2) drops the alpha to give the RGB "3f51b5"
            // that the font tag needs.
            html.append(String.format("<font color=\"#%s\">&#8226;</font>&emsp;%s<br>",
                    Integer.toHexString(ContextCompat.getColor(getContext(), R.color.colorPrimary)).substring(2),
                    feature));
        }
        TextView featuresView = (TextView) view.findViewById(R.id.full_features);
        // The builder holds one bullet line per feature, each ending in br, and fromHtml turns the
        // markup into styled text for the TextView.
        featuresView.setText(Html.fromHtml(html.toString()));
    }
}
