package com.DalvoMex.repeating.fragments;

import android.view.View;

class RepsStepClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   RepsStepClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if (fragment.editMode) {
         // In edit mode the parts dialog opens at the body part code minus one, e.g. code 3 gives
         // index 2; otherwise -1 is passed.
         fragment.showPartsDialog(fragment.selectedBodyPart.getCode()-1);
      }
      else {
         fragment.showPartsDialog(-1);
      }
   }
}
