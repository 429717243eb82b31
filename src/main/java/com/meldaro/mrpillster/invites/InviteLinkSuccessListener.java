package com.meldaro.mrpillster.invites;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.internal.measurement.zztc;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.b.a_2;
import com.google.firebase.c.b_2;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.settings.StringUtils;

public final class InviteLinkSuccessListener implements OnSuccessListener {

    private final FragmentActivity activity;

    public InviteLinkSuccessListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object data) {
        b_2 linkData = (b_2) data;

        // Retry an invitation update that failed earlier
        if (PrefsHelper.getBoolean2(activity, "key_invitation_update_failed", false)) {
            PrefsHelper.remove2(activity, "key_invitation_update_failed");
            InvitesManager.updateInvitations(activity,
                    PrefsHelper.getString2(activity, activity.getString(R.string.key_user_invitation_id), null));
        }

        if (linkData == null) {
            return;
        }

        a_2 result = null;
        if ((linkData != null) && (linkData.a != null)) {
            Bundle bndl = linkData.a.a();
            if (bndl != null && bndl.getString("com.google.firebase.appinvite.fdl.extension.InvitationId") != null) {
                result = new zztc(bndl);
            }
        }

        if (result == null) {
            return;
        }
        final String invitationId = result.a();
        if (StringUtils.isBlank(invitationId)) {
            AnalyticsTracker.getInstance(activity)
                    .trackEvent("app_invites", "app_invites_invited", "app_invites_action_invited_no_referrer");
            PrefsHelper.remove2(activity, activity.getString(R.string.key_user_invitation_id));
            return;
        } else {
            AnalyticsTracker.getInstance(activity)
                    .trackEvent("app_invites", "app_invites_invited", "app_invites_action_invited_activated");
        }
        PrefsHelper.putString2(activity, activity.getString(R.string.key_user_invitation_id), invitationId);

        InvitesManager.updateInvitations(activity, invitationId);
    }
}
