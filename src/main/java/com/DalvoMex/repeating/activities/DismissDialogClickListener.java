/*
 * Closes the birth date dialog without applying its value, so birthText and birthCalendar keep
 * what they held.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.datePickerDialog.dismiss();
    }
}
