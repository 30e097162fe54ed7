/*
 * Checks the time, reps and exercise inputs, then builds a new Exercise from them in the
 * fragment's exercise field. In edit mode it asks for confirmation, and EditConfirmListener does
 * the replacement. Otherwise it tracks the event, adds the exercise to MainActivity's
 * workoutManager and to the fragment, closes the add dialog and shows a completion message.
 */
package com.DalvoMex.repeating.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.activities.MainActivity;

class SaveRecordingClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   SaveRecordingClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The checks run in order and each failure overwrites the message, so only the last one
      // shows: a missing exercise beats missing reps, which beats missing time.
      String errorMessage = null;
      // Check fields
      if (fragment.timeInput.getText().length() < 1 || Integer.valueOf(fragment.timeInput.getText().toString()) < 1) {
         errorMessage = fragment.getString(R.string.not_input_time);
      }

      if (fragment.repsInput.getText().length() < 1 || Integer.valueOf(fragment.repsInput.getText().toString()) < 1) {
         errorMessage = fragment.getString(R.string.not_input_reps);
      }

      if (fragment.selectedCode.length() < 1) {
         errorMessage = fragment.getString(R.string.recording_not_choose_exercise_msg);
      }

      // On any error nothing is built, and the fragment's exercise field keeps its previous value.
      if (errorMessage != null) {
         Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_SHORT).show();
      }
      else {
         // New
         fragment.exercise = new Exercise();
         fragment.exercise.setName(fragment.selectedCode);
         fragment.exercise.setDescription(fragment.addExerciseText.getText().toString());
         fragment.exercise.setRepetitions(Integer.valueOf(fragment.repsInput.getText().toString()));
         // Stores now minus the entered seconds in ms. Example: 90 seconds gives now minus 90000;
         // the 7200 cap from TimeTextWatcher keeps the product at most 7,200,000, within int
         // range.
         fragment.exercise.setDurationMillis(System.currentTimeMillis() - Integer.valueOf(fragment.timeInput.getText().toString()) * 1000);
         fragment.exercise.setRestMillis(System.currentTimeMillis());
         // The cast to int drops any fraction, e.g. 0.45 calories per rep times 20 reps gives 9.
         fragment.exercise.setWeight((int) (UserMetrics.getCaloriesPerRepetition() * fragment.exercise.getRepetitions()));
         fragment.exercise.setIntensity(1);

         // In edit mode nothing is saved yet; the new exercise waits in fragment.exercise until
         // Yes is pressed.
         if (fragment.editMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setMessage(fragment.getResources().getString(R.string.check_edit_exercise_msg));
            builder.setPositiveButton(fragment.getResources().getString(R.string.yes), new EditConfirmListener(this));
            builder.setNegativeButton(fragment.getResources().getString(R.string.no), new CancelDialogListener(this));

            builder.show();
         }
         else {
            // Add new exercise
            Analytics.getInstance().trackEvent("OnAir", "Add Recording", fragment.selectedCode);

            ((MainActivity) fragment.context).workoutManager.addExercise(fragment.exercise, 0);
            // It is added to workoutManager first and then to the fragment.
            fragment.addExercise(fragment.exercise);

            // Hide
            fragment.dismissIfShowing(fragment.addExerciseDialog);
            // Notification message
            fragment.showCompleteDialog(fragment.getString(R.string.add_exercise_complete));
         }
      }
   }
}
