package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * Raises or lowers the exercise's speed by one from its distance, depending on whether it has
 * samples, then redraws.
 */
class ToggleRecordingClickListener implements View.OnClickListener {
    final ExerciseDetailFragment owner;

    ToggleRecordingClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Example: with distance 4, speed becomes 3 when samples exist and 5 otherwise.
        if (this.owner.exercise.getSamples() > 0) {
            this.owner.exercise.setWeight(0);
            this.owner.exercise.setSpeed(this.owner.exercise.getDistance() - 1);
            if (this.owner.exercise.getDistance() < 0) {
                this.owner.exercise.setSpeed(0);
            }
        } else {
            this.owner.exercise.setWeight(1);
            this.owner.exercise.setSpeed(this.owner.exercise.getDistance() + 1);
        }
        this.owner.updateView();
        // Updates the selected row in the list so it matches the change shown in the detail view.
        this.owner.callback.refreshSelectedRow();
    }
}
