/*
 * Navigation screen that shows how many people the user invited and how many accepted them,
 * reading both live from the invites node under this device's token. A connectivity receiver
 * drives loading: when the network is up it signs in if needed and attaches the listener,
 * otherwise it hides the image and disables the buttons. The start button builds an app-invite
 * intent, checking the message, image and call-to-action text, and launches it for a result. The
 * buy button starts a discounted purchase once enough invites are accepted. The receiver and the
 * listener are removed in onDestroyView.
 */
package com.meldaro.mrpillster.invites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.meldaro.mrpillster.R;
import com.google.android.material.internal.t_2;
import com.meldaro.mrpillster.components.behaviors.DisableCollapseBehavior;
import com.meldaro.mrpillster.components.view.BaseFragment;
import com.meldaro.mrpillster.main.MainActivity;
import com.meldaro.mrpillster.interfaces.Finishable;
import com.meldaro.mrpillster.interfaces.NavItem;
import com.meldaro.mrpillster.settings.NetworkHelper;
import com.meldaro.mrpillster.notifications.NotificationsHelper;

import app.ui.CommonUtils;

public final class InvitesFragment extends BaseFragment implements NavItem, Finishable {

    /**
     * Read once when the class loads, so a later change to the remote value is not picked up by
     * this field.
     */
    private static final long invitesRequired = NotificationsHelper.getRemoteConfig()
            .getLong("invites_number_of_people");

    private View inviteImageView;
    private TextView invitedCountView;
    private TextView acceptedCountView;
    private ProgressBar progressBar;
    private Button buyButton;
    private Button startButton;
    /**
     * Written by invitesListener and read by the buy button to choose between the purchase and the
     * not-enough dialog.
     */
    private int acceptedCount = 0;
    /**
     * Non-null while an invite is being started; it blocks repeat taps and is cleared only by
     * finish().
     */
    private ProgressDialog progressDialog;

    /**
     * Registered in onViewCreated after the views are looked up and unregistered in onDestroyView,
     * so the views it touches are already set.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkHelper.isNetworkAvailable(getContext())) {
                inviteImageView.setVisibility(View.VISIBLE);
                setButtonsEnabled(true);
                // The buttons end up disabled here because setProgressVisible(true) calls
                // setButtonsEnabled(false); they are enabled again when invitesListener or a
                // failed sign-in hides the progress bar.
                setProgressVisible(true);
                if (InvitesManager.isSignedIn()) {
                    loadInvites();
                } else {
                    InvitesManager.signInWithCredentials(new InviteCallback() {
                        @Override
                        public void onSuccess() {
                            loadInvites();
                        }

                        @Override
                        public void onFailure() {
                            // The sign-in result can arrive after the fragment has left its
                            // activity, so the views are touched only while it is added.
                            if (isAdded()) {
                                setProgressVisible(false);
                            }
                        }
                    });
                }
            } else {
                inviteImageView.setVisibility(View.INVISIBLE);
                setButtonsEnabled(false);
            }
        }
    };

    /**
     * Disabled buttons are also dimmed to 30% opacity.
     */
    private void setButtonsEnabled(boolean enable) {
        startButton.setEnabled(enable);
        startButton.setAlpha(enable ? 1F : 0.3F);
        buyButton.setEnabled(enable);
        buyButton.setAlpha(enable ? 1F : 0.3F);
    }

    /**
     * Attached with addValueEventListener, so it fires once for the initial value and again for
     * every change under this device's token.
     */
    private ValueEventListener invitesListener = new ValueEventListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onDataChange(final DataSnapshot dataSnapshot) {
            setProgressVisible(false);

            // Every child under the token counts as invited, whatever its value.
            invitedCountView.setText(String.valueOf(dataSnapshot.getChildrenCount()));

            int acceptedCount = 0;
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                // Only a value that is exactly Boolean true counts as accepted; for example
                // children a=true, b=false, c=true show 3 invited and 2 accepted.
                if (Boolean.TRUE.equals(child.getValue())) {
                    acceptedCount++;
                }
            }

            // The local counter shadows the field, so the outer instance has to be named
            // explicitly.
            InvitesFragment.this.acceptedCount = acceptedCount;

            acceptedCountView.setText(acceptedCount + "/" + invitesRequired);
            // With invitesRequired at 5, five accepted shows 5/5 and stores true; four shows 4/5
            // and stores false.
            CommonUtils.putBooleanPref(getContext(), getContext().getString(R.string.key_user_has_invited_all), acceptedCount >= invitesRequired);
        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {
            setProgressVisible(false);
            firebaseError.getMessage();
        }
    };

    /**
     * Needs a non-blank token; with a blank one nothing is attached, and when called from the
     * receiver the progress bar stays visible.
     */
    void loadInvites() {
        Context context = getContext();
        ValueEventListener listener = this.invitesListener;
        Preconditions.checkNotNull(listener, "ValueEventListener cannot be null");
        String firebaseToken = InvitesManager.getFirebaseToken(context);
        if (CommonUtils.isNotBlank(firebaseToken)) {
            // Removing the listener first means repeated connectivity broadcasts do not register
            // it twice at this location.
            InvitesManager.removeInvitesListener(context, listener);
            InvitesManager.getInvitesReference().child(firebaseToken).addValueEventListener(listener);
        }
    }

    /**
     * Progress and buttons are mutually exclusive: showing progress disables the buttons, and
     * hiding it enables them.
     */
    void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        setButtonsEnabled(!visible);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_invites;
    }

    @Override
    public String getName() {
        return "Invites";
    }

    @Override
    public int getIndex() {
        // The feature flag decides which navigation item, and with getTitleRes which title, this
        // screen stands for.
        return CommonUtils.isFeatureEnabled(getContext()) ? R.id.nav_invites : R.id.nav_discount;
    }

    @Override
    public int getTitleRes() {
        return CommonUtils.isFeatureEnabled(getContext()) ? R.string.nav_invite : R.string.nav_get_discount;
    }

    @Override
    public void finish() {
        // Dismissing the dialog and nulling the field lets the next tap on the start button launch
        // another invite.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invites, container, false);
    }

    @Override
    public void onDestroyView() {
        // onViewCreated must have registered the receiver, or unregisterReceiver throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(connectivityReceiver);
        InvitesManager.removeInvitesListener(getContext(), invitesListener);
        super.onDestroyView();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setProfileSpinnerVisible(false);
        inviteImageView = view.findViewById(R.id.invite_image);
        CommonUtils.tintDrawable(
                ((ImageView) view.findViewById(R.id.webview_offline_icon)).getDrawable(),
                ContextCompat.getColor(getContext(), R.color.text_empty_view));
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        invitedCountView = (TextView) view.findViewById(R.id.invite_count_invited);
        acceptedCountView = (TextView) view.findViewById(R.id.invite_count_accepted);
        buyButton = (Button) view.findViewById(R.id.invite_buy);

        CommonUtils.tintDrawable(
                buyButton.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorInviteAction, getContext().getTheme()));

        // When the feature is enabled the buy button is hidden and no click listener is set on it.
        if (CommonUtils.isFeatureEnabled(getContext())) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            // With a discount of 30 the label reads the buy text followed by (-30%); %% produces
            // the literal percent sign.
            buyButton.setText(String.format("%s (-%d%%)",
                    getString(R.string.invite_button_buy),
                    NotificationsHelper.getInvitesDiscountForSendingAll()));
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap re-checks the network itself rather than relying on the receiver's
                    // last state.
                    if (!NetworkHelper.isNetworkAvailable(getContext())) {
                        inviteImageView.setVisibility(View.INVISIBLE);
                        setButtonsEnabled(false);
                        return;
                    } else {
                        inviteImageView.setVisibility(View.VISIBLE);
                        setButtonsEnabled(true);
                    }

                    // The purchase is offered only at or above the remote threshold; below it, a
                    // dialog explains how much is needed.
                    if (acceptedCount >= invitesRequired) {
                        t_2.getAnalytics(getContext())
                                .logEvent("buy_full", "buy_full_source", "buy_full_discount_all_invited_started");
                        ((MainActivity)getActivity()).billingHelper.purchase("pro_version_all_invited_discount");
                    } else {
                        new AlertDialog.Builder(getActivity(), R.style.MultiThemeSupportDialog)
                                .setMessage(getString(R.string.invite_not_enough,
                                        NotificationsHelper.getInvitesDiscountForSendingAll()))
                                .setNegativeButton(R.string.dialog_button_close, null)
                                .create()
                                .show();
                    }
                }
            });
        }

        TextView inviteText = (TextView) view.findViewById(R.id.invite_text);

        // resolveThemeAttr yields an ARGB int; for an opaque colour toHexString gives eight
        // digits, and substring(2) drops the alpha pair, so ff2196f3 becomes 2196f3.
        String bullet = String.format("<font color=\"#%s\">", Integer.toHexString(CommonUtils.resolveThemeAttr(R.attr.colorBlueHeader, getContext().getTheme())).substring(2)) + "&#8226;</font> ";
        // The three points are joined with br tags and rendered as HTML; the second and third
        // points embed the two discount percentages.
        inviteText.setText(Html.fromHtml(
                bullet + getString(R.string.invite_full_text_point_1)
                        + "<br>" + bullet + getString(R.string.invite_full_text_point_2, NotificationsHelper.getInvitesDiscountPercent())
                        + "<br>" + bullet + getString(R.string.invite_full_text_point_3, NotificationsHelper.getInvitesDiscountForSendingAll())
        ));

        ((TextView)view.findViewById(R.id.invite_header)).setText(
                getString(R.string.invite_full_text_header,
                         NotificationsHelper.getInvitesDiscountForSendingAll()));

        startButton = (Button) view.findViewById(R.id.invite_start);

        CommonUtils.tintDrawable(
                startButton.getBackground(),
                CommonUtils.resolveThemeAttr(R.attr.colorInviteAction, getContext().getTheme()));

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkHelper.isNetworkAvailable(getContext())) {
                    inviteImageView.setVisibility(View.INVISIBLE);
                    setButtonsEnabled(false);
                    return;
                } else {
                    inviteImageView.setVisibility(View.VISIBLE);
                    setButtonsEnabled(true);
                }

                // The dialog doubles as a guard: a second tap while it is showing returns without
                // building another invite.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(getContext(), null, "...");
                } else {
                    return;
                }

                Activity activity = getActivity();
                AppInviteInvitation.IntentBuilder intentBuilder =
                        new AppInviteInvitation.IntentBuilder(activity.getString(R.string.nav_invite));

                String message = activity.getString(R.string.invite_message,
                        NotificationsHelper.getInvitesDiscountPercent());
                // Messages of 100 chars or more are cut to 97 plus an ellipsis, so a 120-char
                // message becomes exactly 100 and passes the check below.
                if (message.length() >= 100) {
                    message = message.substring(0, 97) + "...";
                }
                if (message != null && message.length() > 100) {
                    throw new IllegalArgumentException(
                            String.format("Message must be %d chars or less.", 100));
                }
                intentBuilder.a.putExtra("com.google.android.gms.appinvite.MESSAGE", (CharSequence) message);

                // A fixed deep link is attached; the else branch removes the extra if parsing ever
                // yields null.
                Uri parse = Uri.parse("https://invite.app.example/link");
                if (parse != null) {
                    intentBuilder.a.putExtra(
                            "com.google.android.gms.appinvite.DEEP_LINK_URL", parse);
                } else {
                    intentBuilder.a.removeExtra(
                            "com.google.android.gms.appinvite.DEEP_LINK_URL");
                }

                // The image URI must be absolute and use either a content-style scheme or
                // http/https; z records whether the scheme is content-style.
                parse = Uri.parse("http://promo.app.example/invite/invite_square.jpg");
                Preconditions.checkNotNull(parse);
                Preconditions.checkArgument(parse.isAbsolute(),
                        "Image uri is not an absolute uri. Did you forget to add a scheme to the Uri?");
                boolean z = false;
                String toLowerCase = parse.getScheme().toLowerCase();
                if (toLowerCase.equals("android.resource") || toLowerCase.equals("content") || toLowerCase.equals("file")) {
                    z = true;
                }
                Preconditions.checkArgument(z || toLowerCase.equals("http")
                                || toLowerCase.equals("https"),
                        "Image uri must be a content URI with scheme \"android.resource\", \"content\" or \"file\", or a network url with scheme \"http\" or \"https\".");
                // Network images are checked only by file extension; a last segment with no dot
                // gives a null extension and skips the check.
                if (!z) {
                    String toLowerCase2;
                    String lastPathSegment = parse.getLastPathSegment();
                    if (lastPathSegment != null && lastPathSegment.lastIndexOf(".") != -1) {
                        int lastIndexOf = lastPathSegment.lastIndexOf(".");
                        // The extension is taken after the last dot and lowercased, so photo.JPG
                        // gives jpg.
                        toLowerCase2 = lastPathSegment.substring(lastIndexOf + 1, lastPathSegment.length()).toLowerCase();
                    } else {
                        toLowerCase2 = null;
                    }
                    Preconditions.checkArgument(TextUtils.isEmpty(toLowerCase2)
                                    || AppInviteInvitation.a(toLowerCase2),
                            String.valueOf(toLowerCase2).concat(" images are not supported. Only jpg, jpeg, or png images are supported."));
                }
                // The URI is rebuilt with the lowercased scheme so that it matches the scheme that
                // was validated.
                Uri normalizedImageUri = parse.buildUpon().scheme(toLowerCase).build();
                intentBuilder.a.setData(normalizedImageUri);
                if (z) {
                    // Only content-style images get the read-permission flag; http and https
                    // images are set without it.
                    intentBuilder.a.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                String ga_trackingId = activity.getString(R.string.ga_trackingId);
                intentBuilder.a.putExtra(
                        "com.google.android.gms.appinvite.GOOGLE_ANALYTICS_TRACKING_ID", ga_trackingId);

                String ios_app_client_id = activity.getString(R.string.ios_app_client_id);
                intentBuilder.a.putExtra(
                        "com.google.android.gms.appinvite.iosTargetApplication", ios_app_client_id);

                CharSequence callToAction = activity.getString(R.string.invite_call_to_action);
                // The call-to-action text must be 2 to 20 chars long; outside that range the tap
                // throws instead of launching.
                if ((callToAction == null) || (callToAction.length() < 2) || (callToAction.length() > 20)) {
                    throw new IllegalArgumentException(
                            String.format("Text must be between %d and %d chars in length.", 2, 20));
                }
                intentBuilder.a.putExtra(
                        "com.google.android.gms.appinvite.BUTTON_TEXT", callToAction);

                // This block requires the builder's b and c to be set together; when b is
                // non-empty, the image data and call-to-action text set above must be absent, so
                // these checks would throw.
                if (!TextUtils.isEmpty(intentBuilder.b)) {
                    Preconditions.checkNotNull(intentBuilder.c, "Email html content must be set when email subject is set.");
                    Preconditions.checkArgument(intentBuilder.a.getData() == null,
                            "Custom image must not be set when email html content is set.");
                    Preconditions.checkArgument(TextUtils.isEmpty(intentBuilder.a.getCharSequenceExtra("com.google.android.gms.appinvite.BUTTON_TEXT")),
                            "Call to action text must not be set when email html content is set.");
                    intentBuilder.a.putExtra("com.google.android.gms.appinvite.EMAIL_SUBJECT", intentBuilder.b);
                    intentBuilder.a.putExtra("com.google.android.gms.appinvite.EMAIL_CONTENT", intentBuilder.c);
                } else if (!TextUtils.isEmpty(intentBuilder.c)) {
                    throw new IllegalArgumentException("Email subject must be set when email html content is set.");
                }

                // The activity receives the outcome under request code 12324, and the progress
                // dialog stays until finish() is called.
                activity.startActivityForResult(intentBuilder.a, 12324);
            }
        });

        // This receiver is the only place in the fragment that calls loadInvites, so the counts
        // load only through it.
        getActivity().registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        DisableCollapseBehavior html5WebViewEmberBehavior = (DisableCollapseBehavior) ((CoordinatorLayout.LayoutParams) getActivity().findViewById(R.id.app_bar)
                .getLayoutParams())
                .getBehavior();
        // The app bar cannot collapse while this screen is shown; the bar's behavior must be a
        // DisableCollapseBehavior, or the cast throws.
        html5WebViewEmberBehavior.setCollapseEnabled(false);
    }

    /**
     * Result of a sign-in attempt; signInWithCredentials calls exactly one of these methods for
     * each attempt.
     */
    interface InviteCallback {
        void onSuccess();

        void onFailure();
    }
}
