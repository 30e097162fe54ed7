/*
 * Only while the current fragment is a WorkoutFragment, a click pauses the workout and then opens
 * the activity dialog; clicks in other fragments do nothing.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

import com.DalvoMex.repeating.fragments.WorkoutFragment;

class CurrentFragmentClickListener implements View.OnClickListener {
	final MainActivity activity;

	CurrentFragmentClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentFragment instanceof WorkoutFragment) {
			((WorkoutFragment)activity.currentFragment).pauseWorkout();
			activity.showActivityDialog(activity.closeDialog);
		}
	}
}
