/*
 * Starts MainActivity from the splash screen, finishes the splash screen so Back does not return
 * to it, and fades between them.
 */
package com.DalvoMex.repeating.activities;

import android.content.Intent;

class StartMainRunnable implements Runnable {
	final SplashActivity activity;

	StartMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();

		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
