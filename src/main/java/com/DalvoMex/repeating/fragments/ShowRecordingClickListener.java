package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the fragment's add dialog.
 */
class ShowRecordingClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ShowRecordingClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Refresh
      fragment.dismissIfShowing(fragment.addExerciseDialog);
   }
}
