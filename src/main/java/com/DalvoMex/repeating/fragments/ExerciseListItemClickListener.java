package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.UserProfile;

class ExerciseListItemClickListener implements AdapterView.OnItemClickListener {
   final WorkoutFragment fragment;

   ExerciseListItemClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Clear
      if (position == 0) {
         // Row 0 is the new exercise entry and never reaches the adapter lookup below.
         fragment.showNewExerciseDialog();
      }
      else {
         // Others
         UserProfile exercise = (UserProfile) fragment.exerciseAdapter.getItem(position);
         // select exercises
         if (exercise != null) {
            fragment.selectedCode = exercise.getName();
            // Recording mode saves the choice through the watch path; otherwise it is saved
            // locally.
            if (fragment.recordingMode) {
               fragment.saveWatchExercise(exercise.getEmail());
            }
            else {
               fragment.saveLocalExercise(exercise.getEmail());
            }
            // Both the exercise and the parts dialogs are closed, but only after a save.
            fragment.dismissIfShowing(fragment.exerciseDialog);
            fragment.dismissIfShowing(fragment.partsDialog);
         }
      }
   }
}
