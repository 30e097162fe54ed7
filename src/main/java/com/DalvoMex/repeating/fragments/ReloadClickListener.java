package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that redraws the owning fragment's exercise panel.
 */
class ReloadClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ReloadClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.refreshPanel(fragment.exercisePanel);
   }
}
