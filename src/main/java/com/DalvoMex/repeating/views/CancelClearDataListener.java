/*
 * Negative-button handler for the clear-data confirmation: it only cancels the dialog, so no data
 * is reset or reloaded.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class CancelClearDataListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    CancelClearDataListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
