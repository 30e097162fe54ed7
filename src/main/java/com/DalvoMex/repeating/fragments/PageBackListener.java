/*
 * Moves the settings pager back one page each time the child fragment manager's back stack
 * changes, and stays put on the first page.
 */
package com.DalvoMex.repeating.fragments;

class PageBackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final SettingFragment owner;
    PageBackListener(SettingFragment settingFragment) {
        owner = settingFragment;
    }

    @Override
    public void onBackStackChanged() {
        if (owner.viewPager.getCurrentItem() > 0) {
            owner.viewPager.setCurrentItem(owner.viewPager.getCurrentItem() - 1);
        }
    }
}
