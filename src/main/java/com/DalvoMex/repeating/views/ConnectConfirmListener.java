/*
 * Positive-button handler for the wear-connect prompt: it shows the fragment's loading dialog,
 * starts a timeout, marks wear settings as pending and sends the watch a start-activity message.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;
import android.os.Handler;

import com.DalvoMex.repeating.activities.MainActivity;

class ConnectConfirmListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    ConnectConfirmListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.loadingDialog.show();

        // ConnectTimeoutTask runs 5000 ms later on this thread's looper; if the loading dialog is
        // still up then, the attempt counts as failed.
        new Handler().postDelayed(new ConnectTimeoutTask(this), 5000);
        owner.owner.wearSettingsPending = true;
        ((MainActivity) owner.owner.getActivity()).sendWatchMessage("/start_activity", "");
    }
}
