/*
 * A dialog button handler that cancels the dialog it belongs to and does nothing else, whatever
 * button index it receives.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final ExerciseDetailFragment owner;

    DialogCancelListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
