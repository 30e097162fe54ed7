/*
 * Negative-button handler for the connect prompt shown on a disabled wear settings row: it cancels
 * the dialog without contacting the watch.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class CancelSettingDialogListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    CancelSettingDialogListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
