/*
 * Sends CALORIE, together with the summary fragment's current startTime and endTime, to
 * host.showDetail; host must already be set.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.fragments.StatisticsType;

/**
 * Opens the calorie detail for the stored time range.
 */
class CalorieClickListener implements View.OnClickListener {

    final StatisticsSummaryFragment fragment;

    CalorieClickListener(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showDetail(StatisticsType.CALORIE, fragment.startTime, fragment.endTime);
    }
}
