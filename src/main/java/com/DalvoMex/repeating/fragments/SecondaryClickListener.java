/*
 * Click handler that forwards every click to the host WorkoutFragment's cancelSave.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
  final WorkoutFragment host;

  SecondaryClickListener(WorkoutFragment fragment) {
      this.host = fragment;
  }

  @Override
  public void onClick(View v) {
    host.cancelSave();
  }
}
