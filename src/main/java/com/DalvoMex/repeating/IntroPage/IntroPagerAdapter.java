package com.DalvoMex.repeating.IntroPage;

import android.support.v4.app.Fragment;
import android.support.v4.app.aw;
import android.support.v4.app.bj;

class IntroPagerAdapter extends bj {

    final IntroActivity activity;

    public IntroPagerAdapter(IntroActivity act, aw fragmentManager) {
        super(fragmentManager);
        activity = act;
    }

    /**
     * Positions below 3 get info pages; position 3 and above get the sign-in page.
     */
    @Override
    public Fragment a(int p_pos) {
        return (p_pos < 3) ?
                IntroPageFragment.newInstance(p_pos) :
                SignInFragment.newInstance(IntroActivity.instance);
    }

    @Override
    public int b() {
        return 4;
    }

}
