/*
 * Delayed check scheduled by ConnectConfirmListener; owner.owner.owner reaches the settings
 * fragment through the confirm listener and the item listener.
 */
package com.DalvoMex.repeating.views;

import android.widget.Toast;

import com.DalvoMex.repeating.R;

class ConnectTimeoutTask implements Runnable {

    final ConnectConfirmListener owner;

    ConnectTimeoutTask(ConnectConfirmListener owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // Acts only while the loading dialog still shows; if it was already dismissed, nothing
        // happens and no failure toast appears.
        if (owner.owner.owner.loadingDialog.isShowing()) {
            owner.owner.owner.loadingDialog.dismiss();
            Toast.makeText(owner.owner.owner.getContext(), owner.owner.owner.getResources().getString(R.string.connection_fail_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
