package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * The like button: flips the exercise's liked mark (heightCm) and raises or lowers its like count
 * (age) by one, then redraws.
 */
class ToggleRecordingClickListener implements View.OnClickListener {
    final ExerciseDetailFragment owner;

    ToggleRecordingClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Example: with 4 likes, the count becomes 3 when it was liked and 5 otherwise.
        if (this.owner.exercise.getHeightCm() > 0) {
            this.owner.exercise.setHeightCm(0);
            this.owner.exercise.setAge(this.owner.exercise.getAge() - 1);
            if (this.owner.exercise.getAge() < 0) {
                this.owner.exercise.setAge(0);
            }
        } else {
            this.owner.exercise.setHeightCm(1);
            this.owner.exercise.setAge(this.owner.exercise.getAge() + 1);
        }
        this.owner.updateView();
        // Updates the selected row in the list so it matches the change shown in the detail view.
        this.owner.callback.toggleSelectedLike();
    }
}
