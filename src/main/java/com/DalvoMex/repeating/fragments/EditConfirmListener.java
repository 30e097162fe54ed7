package com.DalvoMex.repeating.fragments;

import android.content.DialogInterface;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;

/**
 * Yes handler of the edit dialog. It sends the analytics event, then replaces editingExercise
 * with the newly built exercise.
 */
class EditConfirmListener implements DialogInterface.OnClickListener {
   final SaveRecordingClickListener owner;

   EditConfirmListener(SaveRecordingClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      Analytics.getInstance().trackEvent("OnAir", "Add Recording", "Edit");
      // Update exercise
      owner.fragment.replaceExercise(owner.fragment.exercise, owner.fragment.editingExercise);
      owner.fragment.dismissIfShowing(owner.fragment.addExerciseDialog);
      // Notification message
      owner.fragment.showCompleteDialog(owner.fragment.getString(R.string.edit_exercise_complete));
   }
}
