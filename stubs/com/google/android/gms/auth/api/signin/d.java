/*
 * Stand-in for Google Sign-In's GoogleSignInOptions.Builder (shrunk name d): starts from given options; b()
 * asks for the email too, c() for the profile (already in every option here), d() builds the options.
 */
package com.google.android.gms.auth.api.signin;

public class d {
    private boolean email;

    public d(GoogleSignInOptions options) {
        email = options.email;
    }

    public d b() {
        email = true;
        return this;
    }

    public d c() {
        return this;
    }

    public GoogleSignInOptions d() {
        return new GoogleSignInOptions(email);
    }
}
