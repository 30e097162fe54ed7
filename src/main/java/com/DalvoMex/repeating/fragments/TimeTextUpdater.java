/*
 * Runnable posted by TimeSeekCallback that writes its captured value into repsInput as text.
 */
package com.DalvoMex.repeating.fragments;

class TimeTextUpdater implements Runnable {
   final TimeSeekCallback owner;
   final int value;

   TimeTextUpdater(TimeSeekCallback owner, int value) {
      this.owner = owner;
      this.value = value;
   }

   @Override
   public void run() {
      owner.fragment.repsInput.setText(String.valueOf(value));
   }
}
