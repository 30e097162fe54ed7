/*
 * Ignores the contents of the JSON reply and uses its arrival only to start the exercise data
 * version check.
 */
package com.DalvoMex.repeating.activities;

import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;

class RefreshHandler implements JsonCallback {
	final MainActivity activity;

	RefreshHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		activity.checkExerciseDataVersion();
	}
}
