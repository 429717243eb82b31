package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * Stand-in for the Google sign-in screen (the rest of sign-in is the real play-services-auth).
 * With no Google server here, it signs in a plain local account of this machine's user, keeps it
 * where GoogleSignIn.getLastSignedInAccount reads it, and returns it at once without showing
 * anything.
 */
public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(
                new Account(System.getProperty("user.name", "user") + "@localhost", "com.google"));
        // zbn is play-services-auth's store of the signed-in account, the one GoogleSignIn reads.
        zbn.zbc(this).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        finish();
    }
}
