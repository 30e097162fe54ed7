/*
 * Click handler that forwards every click to the host WorkoutFragment's cancelNewTracking.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
  final WorkoutFragment host;

  PrimaryClickListener(WorkoutFragment fragment) {
    this.host = fragment;
  }

  @Override
  public void onClick(View v) {
    host.cancelNewTracking();
  }
}
