/*
 * A dialog button handler that first cancels its dialog and then tells the owning fragment to stop
 * recording mode.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final ExerciseDetailFragment owner;

    DismissAndRefreshListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.owner.stopRecordingMode();
    }
}
