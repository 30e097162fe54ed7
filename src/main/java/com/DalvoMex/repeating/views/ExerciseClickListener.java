/*
 * Maps a clicked row back to an entry in the two filtered sections of the list fragment. It logs
 * the selection, asks the exercise fragment to show that code, and keeps the row position for
 * toggleSelectedLike. Clicks on either header row are ignored.
 */
package com.DalvoMex.repeating.views;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.UserProfile;
import com.DalvoMex.repeating.Util.Analytics;

class ExerciseClickListener implements AdapterView.OnItemClickListener {

    final ExerciseListFragment owner;

    ExerciseClickListener(ExerciseListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // rows 0 and filteredCustom.size() + 1 are section headers
        if (i != 0 && i != this.owner.filteredCustom.size() + 1) {
            this.owner.selectedPosition = i;
            String exerciseCode;
            // Example with 3 custom entries: rows 1 to 3 map to filteredCustom indices 0 to 2, row
            // 4 is the second header, and row 5 maps to filteredAll index 0 (5 - 3 - 2).
            if (i < this.owner.filteredCustom.size() + 1) {
                exerciseCode = ((UserProfile)this.owner.filteredCustom.get(i - 1)).getName();
            } else {
                exerciseCode = ((UserProfile)this.owner.filteredAll.get(i - this.owner.filteredCustom.size() - 2)).getName();
            }
            Analytics.getInstance().trackEvent("Exercise", "Select Exercise", exerciseCode);
            this.owner.exerciseSource.showExercise(exerciseCode);
            // Recorded before lookup so toggleSelectedLike can find the row later.
            this.owner.hideKeyboardLater();
        }
    }
}
