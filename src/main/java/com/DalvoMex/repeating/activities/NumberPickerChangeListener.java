/*
 * Passes the picker's new value to the activity's setUnitRange on every change. The old value and
 * the picker itself are not used.
 */
package com.DalvoMex.repeating.activities;

import android.widget.NumberPicker;

class NumberPickerChangeListener implements NumberPicker.OnValueChangeListener {
    final MainActivity activity;

    NumberPickerChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.setUnitRange(newVal);
    }
}
