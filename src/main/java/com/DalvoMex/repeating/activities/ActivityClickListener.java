/*
 * Opens the activity dialog whenever the clicked view is tapped, passing along the main activity's
 * closeDialog.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActivityClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showActivityDialog(activity.closeDialog);
	}
}
