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
            // Recording mode shows the choice in the save dialog; otherwise in the add/edit
            // dialog.
            if (fragment.recordingMode) {
               fragment.updateSaveDialog(exercise.getEmail());
            }
            else {
               fragment.updateAddExerciseDialog(exercise.getEmail());
            }
            // Both the exercise and the parts dialogs are closed, but only after a save.
            fragment.dismissIfShowing(fragment.exerciseDialog);
            fragment.dismissIfShowing(fragment.partsDialog);
         }
      }
   }
}
