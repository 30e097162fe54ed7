/*
 * Handles the delete button in two ways. When AppState reports not active, it queues DELETE and
 * opens the connect dialog, so the confirmation appears only after a successful start. Otherwise
 * it shows the confirmation at once, with ExerciseDelete* listeners.
 */
package com.DalvoMex.repeating.views;

import android.app.AlertDialog;
import android.view.View;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;

class DeleteExerciseClickListener implements View.OnClickListener {

    final ExerciseDetailFragment owner;

    DeleteExerciseClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (!AppState.isActive()) {
            // Set before the dialog opens, because ConnectionResultCallback reads it when the
            // start result arrives.
            owner.pendingAction = PendingAction.DELETE;
            owner.showConnectWearDialog(false);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.owner.getActivity());
            alertDialogBuilder.setMessage(owner.getResources().getString(R.string.recording_delete_msg));
            alertDialogBuilder.setPositiveButton(owner.getResources().getString(R.string.delete),
                    new ExerciseDeleteConfirmListener(this));
            alertDialogBuilder.setNegativeButton(owner.getResources().getString(R.string.cancel),
                    new ExerciseDeleteCancelListener(this));
            alertDialogBuilder.show();
        }
    }
}
