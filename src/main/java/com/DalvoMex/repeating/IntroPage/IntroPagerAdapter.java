/*
 * Feeds the intro ViewPager a fixed four pages. Positions 0 to 2 are info pages from
 * IntroPageFragment, and position 3 is the sign-in page. The state adapter can destroy and rebuild
 * pages, so getItem creates a fresh fragment on each call.
 */
package com.DalvoMex.repeating.IntroPage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class IntroPagerAdapter extends FragmentStatePagerAdapter {

    final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity act, FragmentManager fragmentManager) {
        super(fragmentManager);
        activity = act;
    }

    @Override
    public Fragment getItem(int p_pos) {
        return (p_pos < 3) ?
                IntroPageFragment.newInstance(p_pos) :
                SignInFragment.newInstance(IntroActivity.instance);
    }

    @Override
    public int getCount() {
        return 4;
    }

}
