/*
 * Positive-button handler for the clear-data confirmation: it sends a "Clear DTW Data" analytics
 * event and then asks the main activity to reload its default data.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    ClearDataConfirmListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event goes out before the reload; the cast below requires the shared appContext to
        // be a MainActivity.
        Analytics.getInstance().sendEvent("Setting", "Clear DTW Data", "");
        ((MainActivity) MainActivity.appContext).loadDefaultData();
    }
}
