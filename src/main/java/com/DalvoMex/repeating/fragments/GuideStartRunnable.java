package com.DalvoMex.repeating.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.DalvoMex.repeating.activities.MainActivity;

class GuideStartRunnable implements Runnable {
   final WorkoutFragment fragment;

   GuideStartRunnable(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Disable background layer
      fragment.playGuideLayout.setEnabled(false);

      // Start recording
      fragment.recordingToggle = true;
      fragment.updateTimer();

      fragment.resetTracking();
      SharedPreferences sharedPreferences = fragment.getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      fragment.setPlayGuideVisible(false);
      editor.putBoolean("guide_play", true);
      // guide_play is committed synchronously before the busy status is released.
      editor.commit();

      // Release busy status
      ((MainActivity) MainActivity.appContext).setBusy(false);

      // Trigger tracking when the guide ends
      if (!sharedPreferences.getBoolean("guide_tracking", false)) {
         // The tracking guide is shown only when guide_tracking is not yet stored as true.
         fragment.setTrackingGuideVisible(true);
      }
   }
}
