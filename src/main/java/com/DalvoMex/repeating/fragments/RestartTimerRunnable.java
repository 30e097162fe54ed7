/*
 * Runnable that calls the fragment's updateTimer, so a refresh can be posted through a handler.
 */
package com.DalvoMex.repeating.fragments;

class RestartTimerRunnable implements Runnable {
   final WorkoutFragment fragment;

   RestartTimerRunnable(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      fragment.updateTimer();
   }
}
