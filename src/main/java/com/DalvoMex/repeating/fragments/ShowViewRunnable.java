/*
 * Makes the workout fragment's unregistered guide layout visible when run; it never hides it.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class ShowViewRunnable
    implements Runnable
{
    final WorkoutFragment fragment;

    ShowViewRunnable(WorkoutFragment workoutfragment)
    {
        super();
        fragment = workoutfragment;
    }

    @Override
    public void run()
    {
        fragment.unregisteredGuideLayout.setVisibility(View.VISIBLE);
    }
}
