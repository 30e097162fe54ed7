/*
 * Shows or hides the workout fragment's play guide layout when run, as chosen by the flag given at
 * construction.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;

class ViewVisibilityRunnable
    implements Runnable
{
    final WorkoutFragment fragment;
    /**
     * Fixed for each instance, so showing and hiding need separate runnables.
     */
    final boolean visible;

    ViewVisibilityRunnable(WorkoutFragment workoutfragment, boolean flag)
    {
        super();
        fragment = workoutfragment;
        visible = flag;
    }

    @Override
    public void run()
    {
        if(visible)
        {
            fragment.playGuideLayout.setVisibility(View.VISIBLE);
            return;
        } else
        {
            // INVISIBLE: the view is hidden but still takes its layout space.
            fragment.playGuideLayout.setVisibility(View.INVISIBLE);
            return;
        }
    }
}
