package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Click handler that closes the owning fragment's parts dialog.
 */
class ReloadClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   ReloadClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.dismissIfShowing(fragment.partsDialog);
   }
}
