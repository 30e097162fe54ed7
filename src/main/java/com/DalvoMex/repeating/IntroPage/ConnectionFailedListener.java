package com.DalvoMex.repeating.IntroPage;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.r;

class ConnectionFailedListener implements r {
    final SignInFragment fragment;

    ConnectionFailedListener(SignInFragment frag) {
        fragment = frag; }

    @Override
    public void a(ConnectionResult connResult) {
        // Prints c() only when a() returns false; there is no retry and no message to the user.
        if (!connResult.a()) {
            System.out.printf("Error code : %d\n", connResult.c());
        }
    }
}
