/*
 * Bridges the track button to the detail fragment and the watch: it checks the global AppState,
 * then either leaves a pending action on the owner or sends a watch message through MainActivity.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.activities.MainActivity;

/**
 * Handles the track button. When AppState is inactive, it records TRACKING as pending and asks the
 * user to connect first; otherwise it opens the tracking dialog and puts the watch in recording
 * mode straight away.
 */
class RecordingModeClickListener implements View.OnClickListener {
    final ExerciseDetailFragment owner;

    RecordingModeClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (!AppState.isActive()) {
            // Stored on the owner before the connect dialog opens, so the connect flow can read
            // which action was requested.
            owner.pendingAction = PendingAction.TRACKING;
            owner.showConnectWearDialog(true);
        } else {
            // The tracking dialog opens before the watch message is sent; the cast requires
            // MainActivity.appContext to hold a MainActivity, or it throws ClassCastException.
            owner.showNewTrackingDialog();
            ((MainActivity) MainActivity.appContext).sendWatchMessage("/set_recording_mode", "1");
        }
    }
}
