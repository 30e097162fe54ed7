/*
 * Sets the main activity to weight mode and then opens the height/weight dialog.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class PartsCloseClickListener implements View.OnClickListener {
	final MainActivity activity;

	PartsCloseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Setting the flag before the call means showHeightWeightDialog sees the new value.
		activity.heightMode = false;
		activity.showHeightWeightDialog();
	}
}
