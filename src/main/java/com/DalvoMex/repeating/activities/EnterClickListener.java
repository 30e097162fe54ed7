/*
 * Opens the date picker on the main activity when the attached view is clicked.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class EnterClickListener implements View.OnClickListener {
	final MainActivity activity;

	EnterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker();
	}
}
