/*
 * Runnable posted by SecondsSeekCallback that writes its captured value into timeInput as text.
 */
package com.DalvoMex.repeating.fragments;

class SecondsTextUpdater implements Runnable {
   final SecondsSeekCallback owner;
   final int value;

   SecondsTextUpdater(SecondsSeekCallback owner, int value) {
      this.owner = owner;
      this.value = value;
   }

   @Override
   public void run() {
      owner.fragment.timeInput.setText(String.valueOf(value));
   }
}
