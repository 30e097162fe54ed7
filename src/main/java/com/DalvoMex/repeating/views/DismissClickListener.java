/*
 * Click handler that closes the settings fragment's feedback dialog without sending anything.
 */
package com.DalvoMex.repeating.views;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MainSettingsFragment owner;

    DismissClickListener(MainSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.feedbackDialog.dismiss();
    }
}
