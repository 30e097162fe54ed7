/*
 * Runnable posted by RestSeekCallback that writes its captured value into timeInput as text.
 */
package com.DalvoMex.repeating.fragments;

class RestTextUpdater implements Runnable {
   final RestSeekCallback owner;
   final int value;

   RestTextUpdater(RestSeekCallback owner, int value) {
      this.owner = owner;
      this.value = value;
   }

   @Override
   public void run() {
      owner.fragment.timeInput.setText(String.valueOf(value));
   }
}
