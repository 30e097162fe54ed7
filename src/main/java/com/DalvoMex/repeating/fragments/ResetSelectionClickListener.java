package com.DalvoMex.repeating.fragments;

import android.view.View;

/**
 * Clears the selection in the WorkoutFragment it was created with.
 */
class ResetSelectionClickListener implements View.OnClickListener
{
    final WorkoutFragment fragment;

    ResetSelectionClickListener(WorkoutFragment workoutfragment)
    {
        super();
        fragment = workoutfragment;
    }

    @Override
    public void onClick(View view)
    {
        // editingExercise is left as it is; only the flag marks that nothing is selected.
        fragment.editMode = false;
        fragment.showAddExerciseDialog();
    }
}
