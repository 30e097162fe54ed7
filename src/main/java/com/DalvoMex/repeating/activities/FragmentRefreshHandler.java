/*
 * Handles a JSON reply by either showing the profile prompt or refreshing the workout screen, and
 * then moves the upload queue on to the next exercise.
 */
package com.DalvoMex.repeating.activities;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.fragments.WorkoutFragment;

class FragmentRefreshHandler implements JsonCallback {
	final MainActivity activity;

	FragmentRefreshHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		if (activity.profilePromptPending) {
			// The dialog is posted to the main looper, so it is shown on the UI thread whatever
			// thread delivers this callback.
			new Handler(Looper.getMainLooper()).post(new ActivityRefreshRunnable(this));
		}
		else if (activity.currentFragment instanceof WorkoutFragment) {
			((WorkoutFragment)activity.currentFragment).refresh();
		}
		// The push token is one of the uploads: the next one follows
		activity.sendNextExercise();
	}
}
