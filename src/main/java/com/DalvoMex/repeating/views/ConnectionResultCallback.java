/*
 * Runs once per start attempt: it unregisters itself from AppState, closes the connecting dialog
 * and, only on success, resumes the fragment's queued action. TRACKING opens the new-tracking
 * dialog and sends "/set_recording_mode" with "1"; DELETE builds the same delete confirmation that
 * DeleteExerciseClickListener shows, but with the Recording* listeners. It reaches the fragment
 * through two owner hops.
 */
package com.DalvoMex.repeating.views;

import android.app.AlertDialog;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.StateListener;
import com.DalvoMex.repeating.activities.MainActivity;

/**
 * Receives the watch's answer to "/start_activity" and carries out the action stored in
 * pendingAction.
 */
class ConnectionResultCallback implements StateListener {
    final StartTrackingConfirmListener owner;

    ConnectionResultCallback(StartTrackingConfirmListener owner) {
        this.owner = owner;
    }

    public void onActiveChanged(boolean success) {
        AppState.setListener(null);
        // Closing the dialog on either outcome matters: ConnectionTimeoutTask checks isShowing, so
        // it then finds the dialog hidden and shows no failure toast.
        this.owner.owner.connectingDialog.dismiss();
        // On failure nothing else happens, and pendingAction is not reset here.
        if (success) {
            // With NONE neither branch matches, so success only closes the dialog.
            if (this.owner.owner.pendingAction == PendingAction.TRACKING) {
                this.owner.owner.showNewTrackingDialog();
                ((MainActivity)MainActivity.appContext).sendWatchMessage("/set_recording_mode", "1");
            } else if (this.owner.owner.pendingAction == PendingAction.DELETE) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.owner.owner.getActivity());
                alertDialogBuilder.setMessage(this.owner.owner.getResources().getString(R.string.recording_delete_msg));
                alertDialogBuilder.setPositiveButton(this.owner.owner.getResources().getString(R.string.delete),
                        new RecordingDeleteConfirmListener(this));
                alertDialogBuilder.setNegativeButton(this.owner.owner.getResources().getString(R.string.cancel),
                        new RecordingDeleteCancelListener(this));
                alertDialogBuilder.show();
            }
        }
    }
}
