package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashSet;

/**
 * Stand-in for the Google sign-in screen (the rest of sign-in is the real play-services-auth).
 * With no Google server here, it signs in a plain local account of this machine's user with the
 * scopes the app asked for, keeps it where GoogleSignIn.getLastSignedInAccount reads it, and
 * returns it at once without showing anything. The sign-in does not expire: a phone with Play
 * services renews it on a silent sign-in, which here answers from the kept account.
 */
public final class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSignInIntent carries the client's options as a SignInConfiguration in the "config" bundle.
        Bundle config = getIntent().getBundleExtra("config");
        config.setClassLoader(getClassLoader());
        GoogleSignInOptions options = ((SignInConfiguration) config.getParcelable("config")).zba();
        String email = System.getProperty("user.name", "user") + "@localhost";
        // id, id token, email, display, given and family name, photo, expiry (seconds), obfuscated id, scopes
        GoogleSignInAccount account = GoogleSignInAccount.zaa(null, null, email, null, null, null, null,
                Long.MAX_VALUE, email, new HashSet<>(options.getScopes()));
        // zbn is play-services-auth's store of the signed-in account and its options, the one
        // GoogleSignIn and a silent sign-in read.
        zbn.zbc(this).zbe(options, account);
        setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        finish();
    }
}
