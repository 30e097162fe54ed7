package com.DalvoMex.repeating.fragments;

import com.DalvoMex.repeating.AppState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class TimerUpdateRunnable implements Runnable {
   final WorkoutFragment fragment;

   TimerUpdateRunnable(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Update timer
      if (AppState.getDurationKey().equals("Duration")) {

         // Elapsed time updates only while paused, as AppState.setStartTime marks it once the watch
         // has sent the time so far. UTC keeps the local zone from shifting the duration, and mm:ss
         // wraps after 60 minutes.
         if (AppState.isPaused()) {
            DateFormat format = new SimpleDateFormat("mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = new Date(System.currentTimeMillis() - AppState.getStartTime());
            fragment.durationText.setText(format.format(date));
         }
         fragment.countText.setText(Integer.toString(fragment.count));
         fragment.nameLabel.setText(fragment.typeLabel);
         fragment.heartRateText.setText(String.valueOf(fragment.heartRate));
         fragment.calorieText.setText(String.valueOf(fragment.calorie));
      }

      // Show recording status
      if (fragment.recordingMode) {
         fragment.trackingCount.setText(fragment.recordingCount);
      }

      // Reschedules timerTask every 100 ms; the loop runs until that runnable is removed from
      // the handler.
      fragment.mainHandler.postDelayed(fragment.timerTask, 100);
   }
}
