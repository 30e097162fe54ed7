/*
 * Starts a connection attempt: it shows the connecting dialog, schedules a five-second timeout,
 * registers ConnectionResultCallback with AppState, and sends "/start_activity" through the
 * fragment's activity. The result or the timeout, whichever comes first, closes the dialog.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;
import android.os.Handler;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.activities.MainActivity;

class StartTrackingConfirmListener implements DialogInterface.OnClickListener {
    final ExerciseDetailFragment owner;

    StartTrackingConfirmListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.connectingDialog.show();
        // The timeout is never cancelled. After a success it still runs, but it finds the dialog
        // hidden and does nothing.
        new Handler().postDelayed(new ConnectionTimeoutTask(this), 5000);
        AppState.setListener(new ConnectionResultCallback(this));
        ((MainActivity)owner.getContext()).sendWatchMessage("/start_activity", "");
    }
}
