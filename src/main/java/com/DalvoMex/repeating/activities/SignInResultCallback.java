package com.DalvoMex.repeating.activities;

import com.google.android.gms.auth.api.signin.e;
import com.google.android.gms.common.api.aa;

class SignInResultCallback implements aa<e> {
	final MainActivity activity;

	SignInResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e result) {
		// The result is passed on unchanged.
		activity.onSignInResult(result);
	}
}
