/*
 * TimerTask that hides the soft keyboard for the window holding the given view, using the
 * fragment's inputMethodManager.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

import java.util.TimerTask;

class HideKeyboardTask extends TimerTask {
   final WorkoutFragment fragment;
   final View view;

   HideKeyboardTask(WorkoutFragment fragment, View view) {
      this.fragment = fragment;
      this.view = view;
   }

   @Override
   public void run() {
      fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }
}
