/*
 * Click listener that asks the given statistics fragment's host to show the PARTS detail, using
 * that fragment's start and end times as read at each click.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

import com.DalvoMex.repeating.fragments.StatisticsType;

class PartsDetailClickListener implements View.OnClickListener {

    final StatisticsSummaryFragment fragment;

    PartsDetailClickListener(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.host.showDetail(StatisticsType.PARTS, fragment.startTime, fragment.endTime);
    }
}
