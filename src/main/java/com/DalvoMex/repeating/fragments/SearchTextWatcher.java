/*
 * Connects the exercise dialog's search field to the WorkoutFragment's exerciseAdapter, passing
 * the text after each edit on as a filter string.
 */
package com.DalvoMex.repeating.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the exercise dialog's list by the search text; an empty search shows all again.
 */
class SearchTextWatcher implements TextWatcher {
   final WorkoutFragment fragment;

   SearchTextWatcher(WorkoutFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Only the final text is used, so the two per-change callbacks stay empty.
    */
   @Override
   public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

   }

   @Override
   public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

   }

   @Override
   public void afterTextChanged(Editable editable) {
      // Runs after every edit with the whole current text, so the adapter filters by the full
      // query, not by the changed span.
      fragment.exerciseAdapter.filter(editable.toString());
   }
}
