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
        // The click position indexes exerciseList directly, so the list must be in the same order
        // as the adapter's rows.
        fragment.selectedExercise = (Exercise)fragment.exerciseList.get(i);
        // Both fields are set before updateSelection runs, so it sees the new selection.
        fragment.hasSelection = true;
        fragment.updateSelection();
    }
}
