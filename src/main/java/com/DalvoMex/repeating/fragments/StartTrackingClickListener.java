/*
 * Starts tracking for the exercise chosen in the host WorkoutFragment. With a non-empty
 * selectedCode it logs an analytics event and passes the code and the save-text contents to
 * MainActivity.startTracking. With an empty code it only shows a short toast. selectedCode must
 * not be null.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.Toast;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

class StartTrackingClickListener implements View.OnClickListener {
  final WorkoutFragment host;

  StartTrackingClickListener(WorkoutFragment fragment) {
    this.host = fragment;
  }

  @Override
  public void onClick(View v) {
    if (host.selectedCode.length() > 0) {
      Analytics.getInstance().logEvent("OnAir", "New Tracking", host.selectedCode);
      ((MainActivity) host.context).startTracking(host.selectedCode, host.saveExerciseText.getText().toString());
    } else {
      Toast.makeText(host.context, host.getString(R.string.recording_not_choose_exercise_msg), Toast.LENGTH_SHORT).show();
    }
  }
}
