/*
 * Runs on the main thread to show the profile dialog of the activity held by the given
 * FragmentRefreshHandler.
 */
package com.DalvoMex.repeating.activities;

class ActivityRefreshRunnable implements Runnable {
	final FragmentRefreshHandler handler;

	ActivityRefreshRunnable(FragmentRefreshHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.activity.showProfileDialog();
	}
}
