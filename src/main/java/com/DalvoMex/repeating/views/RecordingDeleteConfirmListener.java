/*
 * The positive button of the delete confirmation opened by ConnectionResultCallback. It sends
 * "/deleteExercise" with the exercise name through three owner hops: callback, start listener,
 * then fragment. Unlike ExerciseDeleteConfirmListener, it logs no analytics event.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

import com.DalvoMex.repeating.activities.MainActivity;

class RecordingDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ConnectionResultCallback owner;

    RecordingDeleteConfirmListener(ConnectionResultCallback owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ((MainActivity) MainActivity.appContext).sendWatchMessage("/deleteExercise", this.owner.owner.owner.exercise.getName());
    }
}
