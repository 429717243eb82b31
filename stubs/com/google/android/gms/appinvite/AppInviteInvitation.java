package com.google.android.gms.appinvite;

import android.content.Intent;

/**
 * Stand-in for the retired App Invites API: the builder of the intent that would open the invite
 * sender, with its intent and email texts in the fields the app fills.
 */
public final class AppInviteInvitation {

    /** Whether an image of this file extension may go with an invite. */
    public static boolean a(String extension) {
        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png");
    }

    /**
     * The invite intent under construction (a), and the email subject (b) and html content (c).
     */
    public static final class IntentBuilder {
        public final Intent a = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE")
                .setPackage("com.google.android.gms");
        public String b;
        public String c;

        public IntentBuilder(CharSequence title) {
            a.putExtra("com.google.android.gms.appinvite.TITLE", title);
        }
    }
}
