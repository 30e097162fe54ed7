/*
 * Runnable posted by RepsSeekCallback that writes its captured value into repsInput as text.
 */
package com.DalvoMex.repeating.fragments;

class RepsTextUpdater implements Runnable {
   final RepsSeekCallback owner;
   final int value;

   RepsTextUpdater(RepsSeekCallback owner, int value) {
      this.owner = owner;
      this.value = value;
   }

   @Override
   public void run() {
      owner.fragment.repsInput.setText(String.valueOf(value));
   }
}
