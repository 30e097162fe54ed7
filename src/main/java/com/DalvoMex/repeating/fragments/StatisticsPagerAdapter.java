/*
 * FragmentPagerAdapter over a list that StatisticsFragment fills with addFragment. Pages appear in
 * insertion order and getCount is the list size. getItem returns the stored instance rather than
 * building a new one.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

class StatisticsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final StatisticsFragment host;
	private final List fragments = new ArrayList();
	
	public StatisticsPagerAdapter(StatisticsFragment fragment, FragmentManager fm) {
	    super(fm);
	    host = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
