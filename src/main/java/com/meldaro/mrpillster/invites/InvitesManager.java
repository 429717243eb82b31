package com.meldaro.mrpillster.invites;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.a.a.h;
import com.google.firebase.auth.a.a.v;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b.aw;
import com.google.firebase.database.b.dv;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d;
import com.google.firebase.database.f;
import com.google.firebase.database.m;
import com.google.firebase.iid.FirebaseInstanceId;
import com.meldaro.mrpillster.settings.PrefsHelper;
import com.meldaro.mrpillster.settings.StringUtils;

public final class InvitesManager {

    public static d getInvitesReference() {
        f database = f.a();
        database.c();
        aw.b("invites");
        dv invitesPath = new dv("invites");
        return new d(database.a, invitesPath);
    }

    public static String getFirebaseToken(Context context) {
        try {
            String tokenStored = PrefsHelper.getString2(context, "key_firebase_token", null);
            String current = FirebaseInstanceId.a().f();

            if ((tokenStored != null && !tokenStored.equals(current)) || (tokenStored == null && current != null)) {
                InvitesManager.updateFirebaseToken(context, current);
            }

            return current;
        } catch (Exception e) {
            // Token is not available, fall back to an empty one
        }

        return "";
    }

    static void updateInvitations(final Activity activity, final String invitationId) {
        if (!StringUtils.isBlank(invitationId)) {
            final InvitesFragment.InviteCallback callback = new InvitesFragment.InviteCallback() {
                @Override
                public void onSuccess() {
                    getInvitesReference()
                            .b(invitationId)
                            .c()
                            .b(new m() {
                                @Override
                                public void a(a_2 dataSnapshot) {
                                    for (a_2 user : dataSnapshot.d()) {
                                        for (a_2 invite : user.d()) {
                                            if (invite.a.b().equals(invitationId)) {
                                                invite.a.a(Boolean.TRUE);
                                                return;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void a(b_2 firebaseError) {}
                            });
                }

                @Override
                public void onFailure() {
                    PrefsHelper.putBoolean2(activity, "key_invitation_update_failed", true);
                }
            };

            if (isSignedIn()) {
                callback.onSuccess();
            } else {
                signInWithCredentials(callback);
            }
        }
    }

    public static void removeInvitesListener(Context context, m listener) {
        String firebaseToken = getFirebaseToken(context);
        if (StringUtils.isNotBlank(firebaseToken)) {
            getInvitesReference().a(firebaseToken).c(listener);
        }
    }

    public static void updateFirebaseToken(final Context context, final String firebaseToken) {
        String tokenStored = PrefsHelper.getString2(context, "key_firebase_token", null);

        if (StringUtils.isBlank(tokenStored)) {
            PrefsHelper.putString2(context, "key_firebase_token", firebaseToken);
        } else {
            final InvitesFragment.InviteCallback callback = new InvitesFragment.InviteCallback() {
                @Override
                public void onSuccess() {
                    final d invitesRoot = getInvitesReference();
                    final d oldInvites = invitesRoot.a(tokenStored);
                    // Move the invites stored under the old token to the new one
                    oldInvites.b(new m() {
                        @Override
                        public void a(a_2 dataSnapshot) {
                            try {
                                invitesRoot
                                        .a(firebaseToken)
                                        .a(dataSnapshot.a());
                                oldInvites.a();
                                PrefsHelper.putString2(context, "key_firebase_token", firebaseToken);
                            } catch (Exception ignored) {}
                        }

                        @Override
                        public void a(b_2 firebaseError) {
                            firebaseError.b();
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

    public static void signInWithCredentials(final InvitesFragment.InviteCallback callback) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Preconditions.a("invites@mail.example");
        Preconditions.a("<FIREBASE_PASSWORD>");
        h authApi = firebaseAuth.b;
        FirebaseApp app = firebaseAuth.a;
        String languageCode = firebaseAuth.d;
        FirebaseAuth.a_2 resultCallback = firebaseAuth.new a_2();
        v signInRequest = (v) new v("invites@mail.example", "<FIREBASE_PASSWORD>", languageCode)
                .a(app)
                .a(resultCallback);
        authApi
                .a(authApi.b(signInRequest), signInRequest)
                .a(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void a(Task<AuthResult> task) {
                        if (task.b()) callback.onSuccess(); else callback.onFailure();
                    }
                });
    }

    public static boolean isSignedIn() {
        return FirebaseAuth.getInstance().c != null;
    }
}
