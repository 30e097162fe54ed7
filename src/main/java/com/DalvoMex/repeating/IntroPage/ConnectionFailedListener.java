package com.DalvoMex.repeating.IntroPage;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final SignInFragment fragment;

    ConnectionFailedListener(SignInFragment frag) {
        fragment = frag; }

    @Override
    public void onConnectionFailed(ConnectionResult connResult) {
        // Prints the error code only when the failure has no resolution; there is no retry and no
        // message to the user.
        if (!connResult.hasResolution()) {
            System.out.printf("Error code : %d\n", connResult.getErrorCode());
        }
    }
}
