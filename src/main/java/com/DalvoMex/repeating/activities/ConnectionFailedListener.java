package com.DalvoMex.repeating.activities;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.r;

class ConnectionFailedListener implements r {
	final MainActivity activity;

	ConnectionFailedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(ConnectionResult connectionResult) {
		if (!connectionResult.a()) {
		}
	}
}
