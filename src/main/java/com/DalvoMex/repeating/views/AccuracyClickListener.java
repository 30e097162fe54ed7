/*
 * On click, forwards ACCURACY with the summary fragment's startTime and endTime to
 * host.showDetail; both times are read at click, so the latest period applies.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.fragments.StatisticsType;

/**
 * Opens the accuracy detail for the stored time range.
 */
class AccuracyClickListener implements View.OnClickListener {

    final StatisticsSummaryFragment fragment;

    AccuracyClickListener(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showDetail(StatisticsType.ACCURACY, fragment.startTime, fragment.endTime);
    }
}
