/*
 * Closes the height and weight dialog without applying the picked values, so the stored values and
 * their texts stay unchanged.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class DismissPickerClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissPickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.heightWeightDialog.dismiss();
    }
}
