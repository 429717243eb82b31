/*
 * Database listener that waits for its first event, then writes false under each given id below
 * the reference. After those writes it reads the reference once more before running the completion
 * callback. A cancelled read at either stage records a save-failed event.
 */
package com.meldaro.mrpillster.invites;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.android.material.internal.t_2;

public final class InviteSaveListener implements ValueEventListener {

    private final String[] ids;
    private final DatabaseReference reference;
    private final Runnable onComplete;
    private final Context context;

    public InviteSaveListener(String[] ids, DatabaseReference onRoot, Context context) {
        // ids may be empty, in which case nothing is written but the follow-up read still runs.
        this.ids = ids;
        this.reference = onRoot;
        this.onComplete = null;
        this.context = context;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // false marks an id as invited but not yet accepted; InvitesFragment counts only true
        // children, and updateInvitations later sets the value to true.
        for (String id : ids) {
            reference
                    .child(id)
                    .setValue(false);
        }

        // The follow-up read is only issued after every write above has been started.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (onComplete != null) onComplete.run();
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                firebaseError.getMessage();
                t_2.getAnalytics(context)
                        .logEvent("app_invites", "app_invites_invited", "app_invites_action_send_save_failed");
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        });
    }

    @Override
    public void onCancelled(DatabaseError firebaseError) {
        t_2.getAnalytics(context)
                .logEvent("app_invites", "app_invites_invited", "app_invites_action_send_save_failed");
    }
}
