package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.Toast;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

class StartRecordingClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   StartRecordingClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Watch
      if (!AppState.isActive()) {
         // Without an active watch connection, recording mode stays off and only a toast is shown.
         Toast.makeText(fragment.context, fragment.getResources().getString(R.string.not_connected_wear), Toast.LENGTH_SHORT).show();
      }
      else {
         // The mode is set, the views refreshed and the new tracking dialog shown before the watch is told.
         fragment.recordingMode = true;
         fragment.updateTimer();
         fragment.showNewTrackingDialog();
         ((MainActivity) fragment.context).sendWatchMessage("/set_recording_mode", "1");
      }
   }
}
