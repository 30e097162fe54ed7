package com.DalvoMex.repeating.fragments;

/**
 * Re-enables the guide layer, clears the recording flag and hides the tracking guide; no preferences
 * change here.
 */
class GuideStopRunnable implements Runnable {
   final WorkoutFragment fragment;

   GuideStopRunnable(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Enables background layer
      fragment.playGuideLayout.setEnabled(true);

      // Stop recording
      fragment.recordingToggle = false;

      // Stop tracking
      fragment.setTrackingGuideVisible(false);
   }
}
