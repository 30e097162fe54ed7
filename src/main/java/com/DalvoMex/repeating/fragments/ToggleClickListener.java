package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the fragment's result dialog.
 */
class ToggleClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ToggleClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.resultDialog);
   }
}
