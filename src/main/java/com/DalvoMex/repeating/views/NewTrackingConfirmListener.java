package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

/**
 * Confirms a new tracking session by logging it, then passing the exercise code and name to the
 * activity.
 */
class NewTrackingConfirmListener implements DialogInterface.OnClickListener {
    final ExerciseDetailFragment owner;

    NewTrackingConfirmListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.getInstance().trackEvent("Exercise", "New Tracking", owner.exercise.getName());
        ((MainActivity) MainActivity.appContext).startTracking(owner.exercise.getName(), owner.exercise.getEmail());
    }
}
