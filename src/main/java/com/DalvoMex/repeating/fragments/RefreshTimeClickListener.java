package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the fragment's refresh view.
 */
class RefreshTimeClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   RefreshTimeClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.refreshPanel(fragment.refreshView);
   }
}
