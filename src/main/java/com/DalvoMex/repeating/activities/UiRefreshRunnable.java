/*
 * Shows the main activity's profile dialog when run, such as from a posted message.
 */
package com.DalvoMex.repeating.activities;

class UiRefreshRunnable implements Runnable {
	final MainActivity activity;

	UiRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showProfileDialog();
	}
}
