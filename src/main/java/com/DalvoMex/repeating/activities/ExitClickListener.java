/*
 * Closes the main activity and then ends the whole app process when the attached view is clicked.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Killing the process after finish() also stops any other threads still running in it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
