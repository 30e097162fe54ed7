/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for. DEFAULT_SIGN_IN is the default
 * (the account's id, name and photo); the Builder can add the email.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean email;

    GoogleSignInOptions(boolean email) {
        this.email = email;
    }

    /**
     * Starts from given options; requestEmail() asks for the email too, requestProfile() for the profile
     * (already in every option here), build() builds the options.
     */
    public static class Builder {
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email);
        }
    }
}
