package com.DalvoMex.repeating.fragments;

import android.content.DialogInterface;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;

/**
 * Yes handler of the edit dialog. It sends the analytics event, then replaces originalExercise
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
      owner.fragment.updateExercise(owner.fragment.exercise, owner.fragment.originalExercise);
      owner.fragment.refreshPanel(owner.fragment.editPanel);
      // Notification message
      owner.fragment.showMessage(owner.fragment.getString(R.string.edit_exercise_complete));
   }
}
