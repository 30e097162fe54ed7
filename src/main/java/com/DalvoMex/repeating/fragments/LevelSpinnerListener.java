/*
 * Maps a tapped list row to a BodyPart, stores it as selectedBodyPart and reloads the fragment's
 * exercises for it.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.BodyPart;

class LevelSpinnerListener implements AdapterView.OnItemClickListener {
   final WorkoutFragment fragment;

   LevelSpinnerListener(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Positions are shifted by one, so row 0 picks the second BodyPart constant and the first
      // can't be chosen here. Example: position 2 gives values()[3].
      fragment.selectedBodyPart = BodyPart.values()[position + 1];
      fragment.loadExercises(fragment.selectedBodyPart);
   }
}
