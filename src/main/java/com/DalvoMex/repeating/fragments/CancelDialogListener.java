/*
 * Handles the No button of the edit confirmation dialog that SaveRecordingClickListener builds; it
 * cancels the dialog and leaves fragment.exercise unsaved.
 */
package com.DalvoMex.repeating.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
   final SaveRecordingClickListener owner;

   CancelDialogListener(SaveRecordingClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      dialogInterface.cancel();
   }
}
