/*
 * Applies the date chosen in the birth date dialog. It writes the date both as the shown birth
 * text and into birthCalendar, then closes the dialog.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class DatePickerConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    DatePickerConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing focus ends any edit still open in the picker before its fields are read.
        activity.datePicker.clearFocus();
        // DatePicker months count from 0, so one is added for display. Year 1990, month 4, day 15
        // shows "1990-05-15".
        activity.birthText.setText(String.format("%04d-%02d-%02d",
                activity.datePicker.getYear(), activity.datePicker.getMonth() + 1, activity.datePicker.getDayOfMonth()));
        // Calendar also counts months from 0, so the raw month is stored unchanged.
        activity.birthCalendar.set(activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth());
        activity.datePickerDialog.dismiss();
    }
}
