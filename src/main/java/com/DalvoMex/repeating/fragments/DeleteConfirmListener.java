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
      // The analytics event is sent first, then originalExercise is deleted and the edit panel
      // redrawn.
      owner.fragment.deleteExercise(owner.fragment.originalExercise);
      // Refresh
      owner.fragment.refreshPanel(owner.fragment.editPanel);
   }
}
