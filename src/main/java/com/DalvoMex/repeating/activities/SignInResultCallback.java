/*
 * Forwards the result of a Google sign-in attempt unchanged to the main activity's onSignInResult,
 * where all handling takes place.
 */
package com.DalvoMex.repeating.activities;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ResultCallback;

class SignInResultCallback implements ResultCallback<GoogleSignInResult> {
	final MainActivity activity;

	SignInResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(GoogleSignInResult result) {
		activity.onSignInResult(result);
	}
}
