/*
 * Serves the settings pages to the pager from a list filled by addFragment, so each page's index
 * is its order of addition.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

class SettingsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final SettingFragment owner;
    private final List fragments = new ArrayList<Fragment>();

    public SettingsPagerAdapter(SettingFragment settingFragment, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        owner = settingFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Pages are added before the adapter is set on the pager, because the pager reads the count at
     * that point.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
