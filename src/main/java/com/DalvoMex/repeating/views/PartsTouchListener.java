/*
 * Touch listener that returns true for every event without acting on it, so the view it is
 * attached to consumes all its touches.
 */
package com.DalvoMex.repeating.views;

import android.view.MotionEvent;
import android.view.View;

class PartsTouchListener implements View.OnTouchListener {

    final StatisticsSummaryFragment fragment;

    PartsTouchListener(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        return true;
    }
}
