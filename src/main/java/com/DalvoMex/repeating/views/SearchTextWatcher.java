/*
 * Feeds the list fragment's search field into ExerciseListFragment.filterByText whenever the text
 * changes.
 */
package com.DalvoMex.repeating.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows both sections of the list to the labels that contain the search text.
 */
class SearchTextWatcher implements TextWatcher {
    final ExerciseListFragment owner;

    SearchTextWatcher(ExerciseListFragment owner) {
        this.owner = owner;
    }

    /**
     * Both pre-change callbacks are unused; filtering waits for afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is passed, and clearing the field passes an empty string.
        owner.filterByText(s.toString());
    }
}
