/*
 * Starts Google sign-in from the intro's sign-in page. It marks a sign-in as pending on
 * MainActivity, then launches the sign-in intent built from the fragment's client.
 */
package com.DalvoMex.repeating.IntroPage;

import android.content.Intent;
import android.view.View;

import com.DalvoMex.repeating.activities.MainActivity;
import com.google.android.gms.auth.api.Auth;

class GoogleSignInClickListener implements View.OnClickListener {
    final SignInFragment fragment;

    GoogleSignInClickListener(SignInFragment frag) {
        fragment = frag; }

    public void onClick(View v) {
        ((MainActivity) MainActivity.appContext).setSignInPending (true);
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(fragment.signInClient);
        // Request code 9001 is the one SignInFragment.onActivityResult routes back to
        // MainActivity, so the two must match.
        fragment.startActivityForResult(intent, 9001);
    }
}
