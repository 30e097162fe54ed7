/*
 * The negative button of the direct delete confirmation. It cancels the dialog, so no delete
 * message is sent.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class ExerciseDeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteExerciseClickListener owner;

    ExerciseDeleteCancelListener(DeleteExerciseClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
