/*
 * Positive-button handler for the logout confirmation: it sends a "Logout" analytics event and
 * then calls resetApp on the shared MainActivity.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.activities.MainActivity;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    LogoutConfirmListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance().sendEvent("Setting", "Logout", "");
        ((MainActivity) MainActivity.appContext).resetApp();
    }
}
