/*
 * Passes the WorkoutFragment's completeDialog to dismissIfShowing on each click, reading the field
 * at that moment rather than at construction.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the complete dialog.
 */
class CompleteOkClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   CompleteOkClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.completeDialog);
   }
}
