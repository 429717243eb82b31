/*
 * Handles the result of reading a pending dynamic link. It first retries any invitation update
 * that failed earlier, then pulls an app invitation out of the link if the link carries one. A
 * non-blank invitation id is saved in preferences and passed to InvitesManager.updateInvitations,
 * which marks that invite as accepted in the database. A blank id clears the saved one, and each
 * of the two outcomes records its own event.
 */
package com.meldaro.mrpillster.invites;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.meldaro.mrpillster.R;
import com.google.android.material.internal.t_2;

import app.ui.CommonUtils;

public final class InviteLinkSuccessListener implements OnSuccessListener {

    private final FragmentActivity activity;

    public InviteLinkSuccessListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        PendingDynamicLinkData linkData = (PendingDynamicLinkData) data;

        // Retry an invitation update that failed earlier
        if (CommonUtils.getBooleanPref(activity, "key_invitation_update_failed", false)) {
            // The flag is cleared before the retry; updateInvitations sets it again if sign-in or
            // its read fails.
            CommonUtils.removePref(activity, "key_invitation_update_failed");
            InvitesManager.updateInvitations(activity,
                    CommonUtils.getStringPref(activity, activity.getString(R.string.key_user_invitation_id), null));
        }

        // A null result means no link was pending, but the retry above has already run by this
        // point.
        if (linkData == null) {
            return;
        }

        FirebaseAppInvite result = null;
        if ((linkData != null) && (linkData.getExtensions() != null)) {
            Bundle bndl = linkData.getExtensions();
            // Only links carrying the invitation id extension become a FirebaseAppInvite; other
            // dynamic links leave result null and end here.
            if (bndl != null && bndl.getString("com.google.firebase.appinvite.fdl.extension.InvitationId") != null) {
                result = FirebaseAppInvite.getInvitation(linkData);
            }
        }

        if (result == null) {
            return;
        }
        final String invitationId = result.getInvitationId();
        if (CommonUtils.isBlank(invitationId)) {
            t_2.getAnalytics(activity)
                    .logEvent("app_invites", "app_invites_invited", "app_invites_action_invited_no_referrer");
            // A blank id also drops any saved invitation id, so a later retry reads null and
            // updateInvitations skips it.
            CommonUtils.removePref(activity, activity.getString(R.string.key_user_invitation_id));
            return;
        } else {
            t_2.getAnalytics(activity)
                    .logEvent("app_invites", "app_invites_invited", "app_invites_action_invited_activated");
        }
        // Saved before the update so that a failed update can be retried from preferences on the
        // next link check.
        CommonUtils.putStringPref(activity, activity.getString(R.string.key_user_invitation_id), invitationId);

        InvitesManager.updateInvitations(activity, invitationId);
    }
}
