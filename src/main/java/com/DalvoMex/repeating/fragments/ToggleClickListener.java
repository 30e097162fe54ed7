package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the fragment's toggle panel.
 */
class ToggleClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ToggleClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.refreshPanel(fragment.togglePanel);
   }
}
