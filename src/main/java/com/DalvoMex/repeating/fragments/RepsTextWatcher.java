/*
 * Keeps what is typed into repsInput within 0 to 1000 and moves repsPlus and repsMinus to the
 * clamped value; empty text is left alone.
 */
package com.DalvoMex.repeating.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class RepsTextWatcher implements TextWatcher {
   final WorkoutFragment fragment;

   RepsTextWatcher(WorkoutFragment fragment) {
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
      // Limit max 1000 and min 0 (reset field)
      // Change the value
      if (editable.length() > 0) {
         // Integer.valueOf throws NumberFormatException for text that isn't a whole number, such
         // as a lone minus sign.
         if (Integer.valueOf(editable.toString()) > 1000) {
            // setText calls this watcher again; 1000 then passes both checks, so it settles after
            // one extra round.
            fragment.repsInput.setText(String.valueOf(1000));
            fragment.repsPlus.setCurrentValue(1000);
            fragment.repsMinus.setCurrentValue(1000);
         }
         else if(editable.length() < 1 || Integer.valueOf(editable.toString()) < 0) {
            // Only negative numbers get here, since empty text was excluded above; writing 0 calls
            // the watcher once more and then stops.
            fragment.repsInput.setText(String.valueOf(0));
            fragment.repsPlus.setCurrentValue(0);
            fragment.repsMinus.setCurrentValue(0);
         }
      }
   }
}
