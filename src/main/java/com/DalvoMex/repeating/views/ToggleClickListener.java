/*
 * Forwards each click to owner.stopRecordingMode(); it keeps nothing but the fragment it was built
 * with.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * Cancel in the tracking dialog: closes it and takes the watch out of recording mode.
 */
class ToggleClickListener implements View.OnClickListener {
    final ExerciseDetailFragment owner;

    ToggleClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.stopRecordingMode();
    }
}
