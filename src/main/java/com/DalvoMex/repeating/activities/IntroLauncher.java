/*
 * Opens the intro screen for a result, unless an IntroActivity instance already exists.
 */
package com.DalvoMex.repeating.activities;

import android.content.Intent;

import com.DalvoMex.repeating.IntroPage.IntroActivity;

class IntroLauncher implements Runnable {
	final MainActivity activity;

	IntroLauncher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The static instance check stops a second intro from opening while one is already shown.
		if (IntroActivity.instance == null) {
			Intent intent = new Intent(activity, IntroActivity.class);
			activity.startActivityForResult(intent, 8000);
		}
	}
}
