/*
 * Passes sync progress values to the activity's progress dialog, but only while that dialog is
 * showing, so progress arriving after it closes is dropped.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.Util.ProgressListener;

class ProgressListenerAdapter implements ProgressListener {
	final MainActivity activity;

	ProgressListenerAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int progress) {
		if (activity.syncProgressDialog.isShowing()) {
			activity.syncProgressDialog.setProgress(progress);
		}
	}
}
