package com.meldaro.mrpillster.invites;

import android.content.Context;

import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d;
import com.google.firebase.database.m;
import com.meldaro.mrpillster.analytics.AnalyticsTracker;

public final class InviteSaveListener implements m {

    private final String[] ids;
    private final d reference;
    private final Runnable onComplete;
    private final Context context;

    public InviteSaveListener(String[] ids, d onRoot, Context context) {
        this.ids = ids;
        this.reference = onRoot;
        this.onComplete = null;
        this.context = context;
    }

    @Override
    public void a(a_2 dataSnapshot) {
        for (String id : ids) {
            reference
                    .a(id)
                    .a(false);
        }

        reference.b(new m() {
            @Override
            public void a(a_2 dataSnapshot) {
                if (onComplete != null) onComplete.run();
            }

            @Override
            public void a(b_2 firebaseError) {
                firebaseError.b();
                AnalyticsTracker.getInstance(context)
                        .trackEvent("app_invites", "app_invites_invited", "app_invites_action_send_save_failed");
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    @Override
    public void a(b_2 firebaseError) {
        AnalyticsTracker.getInstance(context)
                .trackEvent("app_invites", "app_invites_invited", "app_invites_action_send_save_failed");
    }
}
