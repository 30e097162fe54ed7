/*
 * Sets the main activity to height mode and then opens the height/weight dialog.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class PartsOpenClickListener implements View.OnClickListener {
	final MainActivity activity;

	PartsOpenClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Setting the flag before the call means showHeightWeightDialog sees the new value.
		activity.heightMode = true;
		activity.showHeightWeightDialog();
	}
}
