package com.DalvoMex.repeating.fragments;

import android.content.DialogInterface;

import com.DalvoMex.repeating.Util.Analytics;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
   final DeleteClickListener owner;

   DeleteConfirmListener(DeleteClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      Analytics.getInstance().trackEvent("OnAir", "Add Recording", "Delete");
      // The analytics event is sent first, then editingExercise is deleted and the add dialog
      // closed.
      owner.fragment.removeExercise(owner.fragment.editingExercise);
      // Refresh
      owner.fragment.dismissIfShowing(owner.fragment.addExerciseDialog);
   }
}
