/*
 * Applies the values from the shared height and weight dialog. heightMode picks which measure is
 * set. The two pickers' values are joined as "whole.fraction" text and parsed into a float, the
 * unit is read from the unit picker's labels, and the matching text view is updated before the
 * dialog closes.
 */
package com.DalvoMex.repeating.activities;

import android.view.View;

class HeightWeightConfirmListener implements View.OnClickListener {
    final MainActivity activity;

    HeightWeightConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clearing focus ends any edit still open in the pickers before their values are read.
        activity.firstPicker.clearFocus();
        activity.secondPicker.clearFocus();

        if (activity.heightMode) {
            // The unit is the label shown at the unit picker's current index, for example "ft".
            activity.heightUnit = activity.unitPicker.getDisplayedValues()[activity.unitPicker.getValue()];

            if (activity.heightUnit.equalsIgnoreCase("ft")) {
                // Feet and inches are kept as "feet.inches" with two-digit inches
                String subText = activity.secondPicker.getValue() < 10 ?
                        String.format("0%d", activity.secondPicker.getValue()) :
                        String.valueOf(activity.secondPicker.getValue());
                // 5 ft 7 in gives "5.07" and so 5.07. 5 ft 11 in gives 5.11. The shown text is 5'
                // 7".
                activity.heightValue = Float.valueOf(String.format("%d.%s", activity.firstPicker.getValue(), subText));
                activity.heightText.setText(String.format("%d' %d\"",
                        activity.firstPicker.getValue(), activity.secondPicker.getValue()));
            } else {
                // The second picker is appended as written digits. 170 and 5 give "170.5", shown
                // as "170.5 cm" when the unit label is cm.
                activity.heightValue = Float.valueOf(String.format("%d.%d", activity.firstPicker.getValue(),
                        activity.secondPicker.getValue()));
                activity.heightText.setText(String.format("%.1f %s", activity.heightValue, activity.heightUnit));
            }
        } else {
            // Weight is built the same way: 72 and 3 give 72.3.
            activity.weightValue = Float.valueOf(String.format("%d.%d", activity.firstPicker.getValue(),
                    activity.secondPicker.getValue()));
            activity.weightUnit = activity.unitPicker.getDisplayedValues()[activity.unitPicker.getValue()];
            activity.weightText.setText(String.format("%.1f %s", activity.weightValue, activity.weightUnit));
        }

        activity.heightWeightDialog.dismiss();
    }
}
