/*
 * Swaps the exercise image between firstImage and secondImage on each run, flips showFirstImage,
 * and re-posts the fragment's updateRunnable on its handler 1300 ms later, so the images keep
 * alternating.
 */
package com.DalvoMex.repeating.views;

class ImageBlinkTask implements Runnable {
    final ExerciseDetailFragment owner;

    ImageBlinkTask(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.showFirstImage) {
            this.owner.exerciseImage.setImageBitmap(this.owner.firstImage);
        } else {
            this.owner.exerciseImage.setImageBitmap(this.owner.secondImage);
        }
        this.owner.showFirstImage = !this.owner.showFirstImage;
        this.owner.handler.postDelayed(this.owner.updateRunnable, 1300);
    }
}
