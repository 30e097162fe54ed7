/*
 * The positive button of the delete confirmation shown when AppState is already active. It logs a
 * delete event and sends the exercise name in a "/deleteExercise" message through the main
 * activity, reaching the exercise through DeleteExerciseClickListener's owner fragment.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

class ExerciseDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteExerciseClickListener owner;

    ExerciseDeleteConfirmListener(DeleteExerciseClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Analytics.getInstance().trackEvent("Exercise", "Delete", owner.owner.exercise.getName());
        ((MainActivity)MainActivity.appContext).sendWatchMessage("/deleteExercise", owner.owner.exercise.getName());
    }
}
