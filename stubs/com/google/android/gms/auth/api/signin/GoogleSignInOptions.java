/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for. d is the default (the account's
 * id, name and photo); the builder (d) can add the email.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions d = new GoogleSignInOptions(false);

    final boolean email;

    GoogleSignInOptions(boolean email) {
        this.email = email;
    }
}
