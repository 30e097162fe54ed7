/*
 * Whatever status the sign-out reports, this clears the stored user preferences, hides the loading
 * indicator and then schedules the intro screen.
 */
package com.DalvoMex.repeating.activities;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ResultCallback;

class SignInStatusCallback implements ResultCallback<Status> {
	final MainActivity activity;

	SignInStatusCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Status stats) {
		activity.clearUserPrefs();

		activity.hideLoading();
		activity.openIntroDelayed();
	}
}
