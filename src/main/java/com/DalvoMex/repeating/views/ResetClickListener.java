/*
 * Calls dismiss on the owner's completeDialog directly, so that field must be non-null whenever
 * the button is clicked.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * OK in the complete dialog: closes it.
 */
class ResetClickListener implements View.OnClickListener {
    final ExerciseDetailFragment owner;

    ResetClickListener(ExerciseDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.completeDialog.dismiss();
    }
}
