/*
 * Handles the No button of the delete confirmation dialog from DeleteClickListener; it only
 * cancels the dialog, so editingExercise stays in the list.
 */
package com.DalvoMex.repeating.fragments;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
   final DeleteClickListener owner;

   DeleteCancelListener(DeleteClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.cancel();
   }
}
