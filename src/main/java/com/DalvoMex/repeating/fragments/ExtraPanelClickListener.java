package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the fragment's extra panel.
 */
class ExtraPanelClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ExtraPanelClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.refreshPanel(fragment.extraPanel);
   }
}
