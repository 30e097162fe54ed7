/*
 * Hands the WorkoutFragment's newExerciseDialog, as it stands at click time, to dismissIfShowing
 * to close the name dialog.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the new exercise name dialog.
 */
class NewExerciseCancelClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   NewExerciseCancelClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.newExerciseDialog);
   }
}
