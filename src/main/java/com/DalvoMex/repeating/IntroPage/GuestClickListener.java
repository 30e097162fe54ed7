/*
 * Forwards a click on the guest button to MainActivity.loginAsGuest with true, through the static
 * MainActivity.appContext.
 */
package com.DalvoMex.repeating.IntroPage;

import android.view.View;

import com.DalvoMex.repeating.activities.MainActivity;

class GuestClickListener implements View.OnClickListener {
    final SignInFragment fragment;

    GuestClickListener(SignInFragment frag) {
        fragment = frag; }

    public void onClick(View v) {
        ((MainActivity)MainActivity.appContext).loginAsGuest (true);
    }
}
