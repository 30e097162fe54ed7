/*
 * Send-button handler for the feedback dialog: it passes the current message and email field text
 * to sendFeedback and then dismisses the dialog.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

class SaveTextClickListener implements View.OnClickListener {

    final MainSettingsFragment owner;

    SaveTextClickListener(MainSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendFeedback(owner.messageField.getText().toString(), owner.emailField.getText().toString());
        owner.feedbackDialog.dismiss();
    }
}
