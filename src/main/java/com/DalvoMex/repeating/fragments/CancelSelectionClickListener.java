/*
 * Closes the WorkoutFragment's exerciseDialog through its dismissIfShowing helper; the field is
 * read at click time, so whichever dialog it holds then is the one passed.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the exercise dialog.
 */
class CancelSelectionClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   CancelSelectionClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.exerciseDialog);
   }
}
