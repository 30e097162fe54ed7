package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.Exercise;

class ItemSelectionListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final WorkoutFragment fragment;

    ItemSelectionListener(WorkoutFragment workoutfragment)
    {
        super();
        fragment = workoutfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The click position indexes items directly, so the list must be in the same order
        // as the adapter's rows.
        fragment.editingExercise = (Exercise)fragment.items.get(i);
        // Both fields are set before showAddExerciseDialog runs, so it sees the new selection.
        fragment.editMode = true;
        fragment.showAddExerciseDialog();
    }
}
