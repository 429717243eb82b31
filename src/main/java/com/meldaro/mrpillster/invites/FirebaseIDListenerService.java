/*
 * When the instance ID token refreshes, hands the value read from FirebaseInstanceId to
 * InvitesManager.updateFirebaseToken for storing or moving invites.
 */
package com.meldaro.mrpillster.invites;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDListenerService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        InvitesManager.updateFirebaseToken(this, FirebaseInstanceId.a().f());
    }
}
