/*
 * Keeps what is typed into timeInput within 0 to 7200 and moves timePlus and timeMinus to the
 * clamped value; empty text is left alone.
 */
package com.DalvoMex.repeating.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class TimeTextWatcher implements TextWatcher {
   final WorkoutFragment fragment;

   TimeTextWatcher(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

   }

   @Override
   public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

   }

   @Override
   public void afterTextChanged(Editable editable) {
      // Limit max 7200 / min 0
      if (editable.length() > 0) {
         // Integer.valueOf throws NumberFormatException for text that isn't a whole number, such
         // as a lone minus sign.
         if (Integer.valueOf(editable.toString()) > 7200) {
            // setText calls this watcher again; 7200 then passes both checks, so it settles after
            // one extra round.
            fragment.timeInput.setText(String.valueOf(7200));
            fragment.timePlus.setCurrentValue(7200);
            fragment.timeMinus.setCurrentValue(7200);
         }
         else if(editable.length() < 1 || Integer.valueOf(editable.toString()) < 0) {
            // Only negative numbers get here, since empty text was excluded above; writing 0 calls
            // the watcher once more and then stops.
            fragment.timeInput.setText(String.valueOf(0));
            fragment.timePlus.setCurrentValue(0);
            fragment.timeMinus.setCurrentValue(0);
         }
      }
   }
}
