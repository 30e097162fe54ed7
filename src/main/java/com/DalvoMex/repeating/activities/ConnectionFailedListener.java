/*
 * Receives Google API client connection failures for the main activity and checks whether each
 * failure result carries a resolution.
 */
package com.DalvoMex.repeating.activities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
	final MainActivity activity;

	ConnectionFailedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (!connectionResult.hasResolution()) {
		}
	}
}
