/*
 * Static helpers around the database's invites node, where each device token keys a set of
 * invitation ids with accepted flags. Before any database work, callers check isSignedIn and
 * otherwise run signInWithCredentials, then continue through an InviteCallback. The device token
 * is cached in preferences. When the token changes, updateFirebaseToken copies the invites from
 * the old key to the new one and deletes the old key only after the copy succeeds.
 * updateInvitations marks a received invitation as accepted by scanning the invites of every
 * token.
 */
package com.meldaro.mrpillster.invites;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.CommonUtils;

public final class InvitesManager {

    public static DatabaseReference getInvitesReference() {
        return FirebaseDatabase.getInstance().getReference("invites");
    }

    /**
     * Returns the current token, or an empty string if reading it throws; callers skip their work
     * when the result is blank.
     */
    public static String getFirebaseToken(Context context) {
        try {
            String tokenStored = CommonUtils.getStringPref(context, "key_firebase_token", null);
            String current = FirebaseInstanceId.getInstance().getToken();

            // A stored token that differs from the current one, or no stored token while a current
            // one exists, starts a save or a move; stored A with current B calls
            // updateFirebaseToken with B.
            if ((tokenStored != null && !tokenStored.equals(current)) || (tokenStored == null && current != null)) {
                InvitesManager.updateFirebaseToken(context, current);
            }

            // The current value is returned at once, even while a move started above is still
            // running in the background.
            return current;
        } catch (Exception e) {
            // Token is not available, fall back to an empty one
        }

        return "";
    }

    /**
     * A blank id does nothing; a failed sign-in or a cancelled read sets the failure flag that
     * InviteLinkSuccessListener retries.
     */
    static void updateInvitations(final Activity activity, final String invitationId) {
        if (!CommonUtils.isBlank(invitationId)) {
            final InvitesFragment.InviteCallback callback = new InvitesFragment.InviteCallback() {
                @Override
                public void onSuccess() {
                    // getRef on the ordered query gives back the plain invites reference, so the
                    // whole node is downloaded and searched below.
                    getInvitesReference()
                            .orderByChild(invitationId)
                            .getRef()
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    for (DataSnapshot user : dataSnapshot.getChildren()) {
                                        for (DataSnapshot invite : user.getChildren()) {
                                            // The first invite whose key matches is set to true
                                            // and the scan stops; if no token holds that id,
                                            // nothing is written and no failure is recorded.
                                            if (invite.getRef().getKey().equals(invitationId)) {
                                                invite.getRef().setValue(Boolean.TRUE);
                                                return;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError firebaseError) {
                                    CommonUtils.putBooleanPref(activity, "key_invitation_update_failed", true);
                                }
                            });
                }

                @Override
                public void onFailure() {
                    CommonUtils.putBooleanPref(activity, "key_invitation_update_failed", true);
                }
            };

            if (isSignedIn()) {
                callback.onSuccess();
            } else {
                signInWithCredentials(callback);
            }
        }
    }

    /**
     * Targets the same token-keyed location that loadInvites attaches to; with a blank token
     * nothing is removed.
     */
    public static void removeInvitesListener(Context context, ValueEventListener listener) {
        String firebaseToken = getFirebaseToken(context);
        if (CommonUtils.isNotBlank(firebaseToken)) {
            getInvitesReference().child(firebaseToken).removeEventListener(listener);
        }
    }

    /**
     * With no stored token the new one is simply saved; otherwise the old token stays stored until
     * the move succeeds, so a failed move is tried again the next time the tokens differ.
     */
    public static void updateFirebaseToken(final Context context, final String firebaseToken) {
        String tokenStored = CommonUtils.getStringPref(context, "key_firebase_token", null);

        if (CommonUtils.isBlank(tokenStored)) {
            CommonUtils.putStringPref(context, "key_firebase_token", firebaseToken);
        } else {
            final InvitesFragment.InviteCallback callback = new InvitesFragment.InviteCallback() {
                @Override
                public void onSuccess() {
                    final DatabaseReference invitesRoot = getInvitesReference();
                    final DatabaseReference oldInvites = invitesRoot.child(tokenStored);
                    // Move the invites stored under the old token to the new one
                    oldInvites.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                // The whole subtree is copied in one setValue; an empty old node
                                // copies null, which clears the new location.
                                invitesRoot
                                        .child(firebaseToken)
                                        .setValue(dataSnapshot.getValue())
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    // The old data is removed and the new token stored
                                                    // only after the copy has succeeded.
                                                    oldInvites.removeValue();
                                                    CommonUtils.putStringPref(context, "key_firebase_token", firebaseToken);
                                                }
                                            }
                                        });
                            } catch (Exception ignored) {}
                        }

                        @Override
                        public void onCancelled(DatabaseError firebaseError) {
                            firebaseError.getMessage();
                        }
                    });
                }

                @Override
                public void onFailure() {}
            };

            if (isSignedIn()) {
                callback.onSuccess();
            } else {
                signInWithCredentials(callback);
            }
        }
    }

    /**
     * Signs in with fixed credentials and reports the outcome through the callback once the task
     * completes.
     */
    public static void signInWithCredentials(final InvitesFragment.InviteCallback callback) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Preconditions.checkNotEmpty("invites@mail.example");
        Preconditions.checkNotEmpty("<FIREBASE_PASSWORD>");
        firebaseAuth
                .signInWithEmailAndPassword("invites@mail.example", "<FIREBASE_PASSWORD>")
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) callback.onSuccess(); else callback.onFailure();
                    }
                });
    }

    /**
     * Any signed-in user counts; which account is signed in is not checked.
     */
    public static boolean isSignedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }
}
