/*
 * Runnable that hides the fragment's trackingMessage; INVISIBLE keeps its layout space, unlike
 * GONE.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class HideViewRunnable implements Runnable {
   final WorkoutFragment fragment;

   HideViewRunnable(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      fragment.trackingMessage.setVisibility(View.INVISIBLE);
   }
}
