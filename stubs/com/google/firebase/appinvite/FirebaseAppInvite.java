package com.google.firebase.appinvite;

import android.os.Bundle;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Stand-in for the retired Firebase App Invites: the invitation that a dynamic link carries in its
 * extensions.
 */
public final class FirebaseAppInvite {
    private final String invitationId;

    private FirebaseAppInvite(String invitationId) {
        this.invitationId = invitationId;
    }

    /** The link's invitation, or null when it carries none. */
    public static FirebaseAppInvite getInvitation(PendingDynamicLinkData data) {
        Bundle extensions = data == null ? null : data.getExtensions();
        String id = extensions == null ? null
                : extensions.getString("com.google.firebase.appinvite.fdl.extension.InvitationId");
        return id == null ? null : new FirebaseAppInvite(id);
    }

    public String getInvitationId() {
        return invitationId;
    }
}
