package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the fragment's edit panel.
 */
class ShowRecordingClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ShowRecordingClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Refresh
      fragment.refreshPanel(fragment.editPanel);
   }
}
