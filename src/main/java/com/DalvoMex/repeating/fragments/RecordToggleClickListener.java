/*
 * Flips the fragment's recordingToggle on each click and tells the watch through MainActivity to
 * start or stop the activity to match the new state.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

import com.DalvoMex.repeating.activities.MainActivity;

class RecordToggleClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   RecordToggleClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.recordingToggle = !fragment.recordingToggle;
      // The state of the record
      if (fragment.recordingToggle) {
         // Only the start path refreshes the timer; stopping just sends the message.
         fragment.updateTimer();
         ((MainActivity) fragment.getActivity()).sendWatchMessage("/start_activity", "");
      }
      else {
         ((MainActivity) fragment.getActivity()).sendWatchMessage("/stop_activity", "");
      }
   }
}
