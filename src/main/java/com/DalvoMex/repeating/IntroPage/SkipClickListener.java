/*
 * Skip button handler that moves the intro pager straight to the sign-in page, position 3, from
 * any earlier page.
 */
package com.DalvoMex.repeating.IntroPage;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final IntroActivity activity;

    SkipClickListener(IntroActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        if (activity.pager.getCurrentItem() < 3) {
            activity.pager.setCurrentItem(3);
        }
    }
}
