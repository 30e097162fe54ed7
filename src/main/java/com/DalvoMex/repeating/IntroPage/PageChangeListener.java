/*
 * Keeps the intro controls in step with the selected page. It hides the skip button on the last
 * page (the sign-in page), shows it on the others, and moves the indicator highlight to the
 * selected image.
 */
package com.DalvoMex.repeating.IntroPage;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroActivity activity;

    PageChangeListener(IntroActivity act) {
        activity = act;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override public void onPageSelected(int position) {
        if (position == 3){
            activity.skipButton.setVisibility(View.INVISIBLE);
        }
        else{
            activity.skipButton.setVisibility(View.VISIBLE);
        }

        // The selected indicator fades in over 500 ms with its padding removed. Every other
        // indicator resets at once and is padded by 5, matching the start state set in
        // IntroActivity.onCreate.
        for (int a=0; a<4; a++){
            if (a == position) {
                activity.scrollTransitions[a].startTransition(500);
                activity.scrollImages[a].setPadding(0, 0, 0, 0);
            } else {
                activity.scrollTransitions[a].resetTransition();
                activity.scrollImages[a].setPadding(5, 5, 5, 5);
            }
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
