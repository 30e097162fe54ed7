package com.DalvoMex.repeating.fragments;

import android.view.View;

class OffsetClickListener implements View.OnClickListener {
  final WorkoutFragment host;

  OffsetClickListener(WorkoutFragment fragment) {
    this.host = fragment;
  }

  @Override
  public void onClick(View v) {
    // Each click opens the parts dialog with no part selected (-1).
    host.showPartsDialog(-1);
  }
}
