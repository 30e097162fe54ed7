/*
 * Resolves the name typed in nameInput to an exercise code with AppState.findExerciseCode. In
 * recording mode it uses the found code or builds a new one, stores it in selectedCode and passes
 * the name to the save dialog. Outside recording mode only an unknown name is handled, with a
 * fixed x0000 code sent to the add dialog. It then closes the new exercise, exercise and parts
 * dialogs. An empty name only shows a toast.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.Toast;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;

class SaveNameClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   SaveNameClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      fragment.hideKeyboard(fragment.nameInput);
      try {
         // The sleep pauses the click's thread, normally the main thread, for 101 ms; an interrupt
         // is only printed and the save goes on.
         Thread.sleep(101);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      if (fragment.nameInput.getText().length() > 0) {
         // Find exercise name
         String selectedName = AppState.findExerciseCode(fragment.nameInput.getText().toString());
         // Add or change name
         String exerciseName;
         if (fragment.recordingMode) {
            // Save new name
            if (selectedName.length() < 1) {
               // Needs a non-empty exercise array. Format is c, the last entry's number plus one in
               // four digits, body part code, 00. Example: 41 and code 3 give c0042300.
               exerciseName = String.format("c%04d%d00", AppState.getExercises()[AppState.getExercises().length - 1].getNumber() + 1, fragment.selectedBodyPart.getCode());
            }
            else {
               // A known name keeps its found code.
               exerciseName = selectedName;
            }
            fragment.selectedCode = exerciseName;
            // The trimmed name, not the code, is what the save dialog receives.
            fragment.updateSaveDialog(fragment.nameInput.getText().toString().trim());
         }
         else {
            // Outside recording mode a known name changes nothing here, and only the dialogs below
            // are closed.
            if (selectedName.length() < 1) {
               // An unknown name gets the x0000 prefix and the body part code, e.g. code 3 gives
               // x0000300.
               exerciseName = String.format("x0000%d00", fragment.selectedBodyPart.getCode());
               fragment.selectedCode = exerciseName;
               fragment.updateAddExerciseDialog(fragment.nameInput.getText().toString().trim());
            }
         }
         // refresh
         fragment.dismissIfShowing(fragment.newExerciseDialog);
         fragment.dismissIfShowing(fragment.exerciseDialog);
         fragment.dismissIfShowing(fragment.partsDialog);
      }
      else {
         // No name entered
         Toast.makeText(fragment.context, fragment.getString(R.string.not_input_name), Toast.LENGTH_SHORT).show();
      }
   }
}
