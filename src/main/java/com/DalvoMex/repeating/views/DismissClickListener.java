package com.DalvoMex.repeating.views;

import android.view.View;

/**
 * Closes the feedback dialog without sending anything that was typed.
 */
class DismissClickListener implements View.OnClickListener {

    final MainSettingsFragment owner;

    DismissClickListener(MainSettingsFragment arg1) {
        super();
        this.owner = arg1;
    }

    @Override
    public void onClick(View v) {
        owner.feedbackDialog.dismiss();
    }
}
