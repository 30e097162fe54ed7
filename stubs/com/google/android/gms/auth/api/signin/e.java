/*
 * Stand-in for Google Sign-In's GoogleSignInResult (shrunk name e): the signed-in account, or none when the
 * sign-in did not happen.
 */
package com.google.android.gms.auth.api.signin;

public class e {
    private final GoogleSignInAccount account;

    e(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
