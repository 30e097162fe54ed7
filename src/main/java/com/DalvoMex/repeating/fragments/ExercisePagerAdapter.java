/*
 * Supplies a ViewPager from a list that addFragment fills; getItem returns the stored instance at
 * a position and getCount is the list size.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are returned in the order addFragment was called.
 */
class ExercisePagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    final ExerciseFragment host;
    /**
     * Raw list of Fragment objects, so getItem has to cast each element back.
     */
    private final List fragments = new ArrayList();

    public ExercisePagerAdapter(ExerciseFragment exercisefragment, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        host = exercisefragment;
    }

    @Override
    public Fragment getItem(int i)
    {
        // An index at or past getCount() throws IndexOutOfBoundsException.
        return (Fragment)fragments.get(i);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    public void addFragment(Fragment fragment)
    {
        // Duplicates are kept: one fragment added twice occupies two positions.
        fragments.add(fragment);
    }
}
