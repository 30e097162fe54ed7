/*
 * Runs five seconds after StartTrackingConfirmListener sends its start request. If the connecting
 * dialog is still up, no result has closed it, so this task closes it and shows a short
 * connection-failure toast.
 */
package com.DalvoMex.repeating.views;

import android.widget.Toast;

import com.DalvoMex.repeating.R;

class ConnectionTimeoutTask implements Runnable {
    final StartTrackingConfirmListener owner;

    ConnectionTimeoutTask(StartTrackingConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.owner.connectingDialog.isShowing()) {
            this.owner.owner.connectingDialog.dismiss();
            Toast.makeText(this.owner.owner.getActivity(),
                    this.owner.owner.getResources().getString(R.string.connection_fail_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
