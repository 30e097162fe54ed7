/*
 * Pager adapter over pages and titles added in pairs through addPage; each page's index is the
 * order in which it was added.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

    /**
     * Kept in step with titles: addPage appends to both lists, so index i gives a page and its
     * matching title.
     */
    private final List fragments = new ArrayList();
    final HistoryFragment host;
    private final List titles = new ArrayList();

    public TabPagerAdapter(HistoryFragment historyfragment, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        host = historyfragment;
    }

    @Override
    public Fragment getItem(int i)
    {
        // An index at or past getCount makes the list throw.
        return (Fragment)fragments.get(i);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    public void addPage(Fragment fragment, String s)
    {
        fragments.add(fragment);
        titles.add(s);
    }

    @Override
    public CharSequence getPageTitle(int i)
    {
        return (CharSequence)titles.get(i);
    }
}
