package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Authentication user: the local user that FirebaseAuth signs in.
 */
public class FirebaseUser {
}
