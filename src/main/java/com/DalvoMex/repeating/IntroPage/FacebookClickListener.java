/*
 * Forwards a click on the sign-in page's Facebook button to MainActivity.loginWithFacebook,
 * reached by casting the static MainActivity.appContext.
 */
package com.DalvoMex.repeating.IntroPage;

import android.view.View;

import com.DalvoMex.repeating.activities.MainActivity;

class FacebookClickListener implements View.OnClickListener {
    final SignInFragment fragment;

    FacebookClickListener(SignInFragment frag) {
        fragment = frag; }

    public void onClick(View v) {
        ((MainActivity)MainActivity.appContext).loginWithFacebook ();
    }
}
