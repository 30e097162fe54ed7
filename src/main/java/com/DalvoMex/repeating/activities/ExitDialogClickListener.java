/*
 * Handles a click on any dialog button by closing the main activity and then ending the app
 * process.
 */
package com.DalvoMex.repeating.activities;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
