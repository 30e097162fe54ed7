/*
 * Stand-in for Google Sign-In's GoogleSignInApi (the type of Auth.GoogleSignInApi), a sign-in service that is
 * not rebuilt. getSignInIntent(client) gives the sign-in intent. No sign-in screen is shown: a run answers the
 * started intent by handing it back as the result data, and getSignInResultFromIntent (given any client of this
 * app) then signs in the stand-in account (see GoogleSignInAccount). silentSignIn answers "not signed in" until
 * a sign-in has happened; signOut clears it. The signed-in mark is the setting google_signed_in in "stand_ins".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN).putExtra("email", asksEmail(client));
    }

    /**
     * The library reads the account the sign-in screen returned; here any intent with this action
     * counts as a successful sign-in, with the account built from local settings.
     */
    public GoogleSignInResult getSignInResultFromIntent(GoogleApiClient client, Intent data) {
        if (data == null || !ACTION_SIGN_IN.equals(data.getAction())) {
            return new GoogleSignInResult(null);
        }
        settings(client).edit().putBoolean("google_signed_in", true).commit();
        return new GoogleSignInResult(GoogleSignInAccount.fromSettings(client.getContext(), data.getBooleanExtra("email", false)));
    }

    public PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (!settings(client).getBoolean("google_signed_in", false)) {
            return new PendingResult<GoogleSignInResult>(new GoogleSignInResult(null));
        }
        return new PendingResult<GoogleSignInResult>(new GoogleSignInResult(GoogleSignInAccount.fromSettings(client.getContext(), asksEmail(client))));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        settings(client).edit().remove("google_signed_in").commit();
        return new PendingResult<Status>(new Status());
    }

    private static boolean asksEmail(GoogleApiClient client) {
        GoogleSignInOptions options = client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return options != null && options.email;
    }

    private static SharedPreferences settings(GoogleApiClient client) {
        return client.getContext().getSharedPreferences("stand_ins", 0);
    }
}
