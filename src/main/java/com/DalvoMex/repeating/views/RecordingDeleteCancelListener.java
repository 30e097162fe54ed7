/*
 * The negative button of the delete confirmation shown after a successful start. It only cancels
 * the dialog and leaves pendingAction as it was.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class RecordingDeleteCancelListener implements DialogInterface.OnClickListener {

    final ConnectionResultCallback owner;

    RecordingDeleteCancelListener(ConnectionResultCallback owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
