/*
 * Applies a sort choice: it sets sortMode from the spinner position, re-sorts both filtered lists
 * with the shared comparator, logs the mode name and refreshes the list.
 */
package com.DalvoMex.repeating.views;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.repeating.Util.Analytics;

import java.util.Collections;

class SortSelectionListener implements AdapterView.OnItemSelectedListener {

    final ExerciseListFragment owner;

    SortSelectionListener(ExerciseListFragment owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is used as an ordinal, so a position past the last SortOrder constant
        // throws ArrayIndexOutOfBoundsException.
        this.owner.sortMode = SortOrder.values()[i];
        Collections.sort(this.owner.filteredAll, this.owner.comparator);
        Collections.sort(this.owner.filteredCustom, this.owner.comparator);
        Analytics.getInstance().trackEvent("Exercise", "Sort", this.owner.sortMode.toString());
        this.owner.refreshList();
    }

    public void onNothingSelected(AdapterView<?> adapterView) { }
}
