/*
 * Stand-in for Google Sign-In's GoogleSignInApi (the type of a_2.q), a sign-in service that is not rebuilt.
 * a(client) gives the sign-in intent. No sign-in screen is shown: a run answers the started intent by handing
 * it back as the result data, and getSignInResultFromIntent (given any client of this app) then signs in the
 * stand-in account (see GoogleSignInAccount). silentSignIn answers "not signed in" until a sign-in has
 * happened; signOut clears it. The signed-in mark is the setting google_signed_in in "stand_ins".
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.a_2;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.n;

public class GoogleSignInApi {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent a(n client) {
        return new Intent(ACTION_SIGN_IN).putExtra("email", asksEmail(client));
    }

    public e getSignInResultFromIntent(n client, Intent data) {
        if (data == null || !ACTION_SIGN_IN.equals(data.getAction())) {
            return new e(null);
        }
        settings(client).edit().putBoolean("google_signed_in", true).commit();
        return new e(GoogleSignInAccount.fromSettings(client.getContext(), data.getBooleanExtra("email", false)));
    }

    public PendingResult<e> silentSignIn(n client) {
        if (!settings(client).getBoolean("google_signed_in", false)) {
            return new PendingResult<e>(new e(null));
        }
        return new PendingResult<e>(new e(GoogleSignInAccount.fromSettings(client.getContext(), asksEmail(client))));
    }

    public PendingResult<Status> signOut(n client) {
        settings(client).edit().remove("google_signed_in").commit();
        return new PendingResult<Status>(new Status());
    }

    private static boolean asksEmail(n client) {
        GoogleSignInOptions options = client.getOptions(a_2.j);
        return options != null && options.email;
    }

    private static SharedPreferences settings(n client) {
        return client.getContext().getSharedPreferences("stand_ins", 0);
    }
}
