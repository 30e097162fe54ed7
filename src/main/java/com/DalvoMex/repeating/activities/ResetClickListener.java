package com.DalvoMex.repeating.activities;

import android.view.View;

import com.DalvoMex.repeating.fragments.WorkoutFragment;

class ResetClickListener implements View.OnClickListener {
	final MainActivity activity;

	ResetClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The profile dialog's Cancel: the dialog is closed and the workout fragment is refreshed.
		activity.dismissDialog(activity.profileDialog);

		if (activity.currentFragment instanceof WorkoutFragment) {
			((WorkoutFragment)activity.currentFragment).refresh();
		}

		// Clearing the flag makes later FragmentRefreshHandler replies refresh the fragment
		// instead of reopening the profile dialog.
		if (activity.profilePromptPending) {
			activity.profilePromptPending = false;
		}
	}
}
