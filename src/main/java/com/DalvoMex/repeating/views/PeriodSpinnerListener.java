/*
 * Spinner listener for the statistics period. Only the first entry takes effect: it sets the
 * host's period and reloads the statistics.
 */
package com.DalvoMex.repeating.views;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.DalvoMex.repeating.R;

class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {

    final StatisticsSummaryFragment statistics;

    PeriodSpinnerListener(StatisticsSummaryFragment fragment) {
        statistics = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Any later entry only shows a toast naming the app and leaves the period unchanged.
        if (position > 0) {
            Toast.makeText(statistics.getActivity(), statistics.getString(R.string.comming_soon_pro_version, statistics.getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
        } else {
            // Position 0 maps to Period.values()[0], the first constant of the enum.
            statistics.host.period = com.DalvoMex.repeating.fragments.Period.values()[position];
            statistics.loadStatistics();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
