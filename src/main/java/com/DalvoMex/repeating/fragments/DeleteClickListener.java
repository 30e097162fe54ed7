/*
 * Opens a yes/no dialog before an exercise is deleted. Yes goes to DeleteConfirmListener, which
 * removes the fragment's editingExercise and closes the add dialog. No goes to
 * DeleteCancelListener, which only cancels.
 */
package com.DalvoMex.repeating.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.DalvoMex.repeating.R;

class DeleteClickListener implements View.OnClickListener {
   final WorkoutFragment fragment;

   DeleteClickListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
      builder.setMessage(fragment.getResources().getString(R.string.check_delete_exercise_msg));
      // Both button listeners get this instance and reach the fragment through its fragment field.
      builder.setPositiveButton(fragment.getResources().getString(R.string.yes), new DeleteConfirmListener(this));
      builder.setNegativeButton(fragment.getResources().getString(R.string.no), new DeleteCancelListener(this));

      builder.show();
   }
}
