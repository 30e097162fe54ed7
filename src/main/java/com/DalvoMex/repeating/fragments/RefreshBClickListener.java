package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the complete dialog.
 */
class RefreshBClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   RefreshBClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.completeDialog);
   }
}
