package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the fragment's record panel.
 */
class RecordPanelClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   RecordPanelClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.refreshPanel(fragment.recordPanel);
   }
}
