/*
 * On each back stack change, moves the host's pager one page back; at page 0 it stays put, so the
 * index never goes negative.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.app.FragmentManager;

class PreviousPageListener implements FragmentManager.OnBackStackChangedListener {
   final ExerciseFragment host;

   PreviousPageListener(ExerciseFragment host) {
      this.host = host;
   }

   @Override
   public void onBackStackChanged() {
      if (host.pager.getCurrentItem() > 0) {
         host.pager.setCurrentItem(host.pager.getCurrentItem() - 1);
      }
   }
}
