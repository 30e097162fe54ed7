/*
 * Click listener that asks the given statistics fragment's host to show the COUNT detail, using
 * that fragment's start and end times as read at each click.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.fragments.StatisticsType;

class CountDetailClickListener implements View.OnClickListener {

    final StatisticsSummaryFragment fragment;

    CountDetailClickListener(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showDetail(StatisticsType.COUNT, fragment.startTime, fragment.endTime);
    }
}
