/*
 * Negative-button handler for the logout confirmation: it only cancels the dialog, so resetApp is
 * never reached from this button.
 */
package com.DalvoMex.repeating.views;

import android.content.DialogInterface;

class CancelLogoutListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;

    CancelLogoutListener(SettingsItemClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
