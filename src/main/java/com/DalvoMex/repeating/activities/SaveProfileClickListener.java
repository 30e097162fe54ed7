/*
 * Saves the profile dialog's fields to the "user_config" preferences and sends them to the server,
 * whose reply leads to sendUserInfo. It then updates the drawer header, closes the dialog and
 * refreshes the workout or statistics fragment when one is shown. Height and weight are stored as
 * "value|unit" text, or as an empty string when unset.
 */
package com.DalvoMex.repeating.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.fragments.StatisticsFragment;
import com.DalvoMex.repeating.fragments.WorkoutFragment;

import java.util.Calendar;

class SaveProfileClickListener implements View.OnClickListener {
    final MainActivity activity;

    SaveProfileClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Analytics.getInstance().trackEvent("Common", "Save Profile", "");

        // Changes are collected in one editor and written together by the commit below.
        SharedPreferences preferences = activity.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String firstName = activity.firstNameEdit.getText().toString();
        editor.putString("user_fname", firstName);
        String lastName = activity.lastNameEdit.getText().toString();
        editor.putString("user_lname", lastName);
        // The full name is "first last". An empty last name leaves a trailing space.
        activity.userName = String.format("%s %s", firstName, lastName);
        editor.putString("user_name", activity.userName);
        // Spinner position 0 is stored as sex 1, position 1 as 2.
        int sex = activity.sexSpinner.getSelectedItemPosition() + 1;
        editor.putInt("user_sex", sex);
        activity.userEmail = activity.emailEdit.getText().toString();
        editor.putString("user_email", activity.userEmail);

        // Entries are "code|name"; only the code is stored
        String[] countryCodeMap = activity.getResources().getStringArray(R.array.country_code_hashmap_array);
        // Relies on the spinner's positions matching this array's order.
        String[] country = countryCodeMap[activity.countrySpinner.getSelectedItemPosition()].split("\\|");

        String countryCode = country[0];
        editor.putString("country_code", countryCode);

        String birth = "";
        if (activity.birthText.length() > 0) {
            // The birth shown, as stored or confirmed in the picker. Calendar months start at 0.
            // Example: 1990, month index 4, day 15 gives "19900515".
            birth = String.format("%04d%02d%02d", activity.birthCalendar.get(Calendar.YEAR),
                    activity.birthCalendar.get(Calendar.MONTH) + 1, activity.birthCalendar.get(Calendar.DAY_OF_MONTH));
            editor.putString("user_birth", birth);
        } else {
            // Without a birth date shown, the one already stored is reused and sent unchanged.
            birth = preferences.getString("user_birth", "");
        }

        // A height of 0 or less counts as unset. An empty unit and 0 are then sent, and an empty
        // string is stored.
        float height = 0.0f;
        String unit = "";
        if (activity.heightValue > 0.0f) {
            height = activity.heightValue;
            unit = activity.heightUnit;
            // 170.5 cm is stored as "170.50|cm". The replace turns a locale's decimal comma, as in
            // "170,50|cm", back into a dot.
            editor.putString("user_height", String.format("%.02f|%s", height, unit).replace(",", "."));
        } else {
            editor.putString("user_height", "");
        }

        float weight = 0.0f;
        String wUnit = "";

        if (activity.weightValue > 0.0f) {
            weight = activity.weightValue;
            wUnit = activity.weightUnit;
            editor.putString("user_weight", String.format("%.02f|%s", weight, wUnit).replace(",", "."));
        } else {
            editor.putString("user_weight", "");
        }

        // The preferences are saved before the upload starts, so they hold the values whether or
        // not the send succeeds.
        editor.commit();

        ServerApi.sendUserProfile(activity.userId, firstName, lastName, activity.userEmail,
                birth, height, unit, weight, wUnit, countryCode, sex,
                new SaveProfileCallback(SaveProfileClickListener.this));

        activity.navigationDrawer.setProfile(activity.photoUri, activity.userName, activity.userEmail);
        // The dialog closes right away and does not wait for the server's reply.
        activity.dismissDialog(activity.profileDialog);

        if (activity.currentFragment instanceof WorkoutFragment) {
            ((WorkoutFragment)activity.currentFragment).refreshList();
        }

        // The profile prompt flag is cleared once a profile has been saved.
        if (activity.profilePromptPending) {
            activity.profilePromptPending = false;
        }

        if (activity.currentFragment instanceof StatisticsFragment) {
            ((StatisticsFragment)activity.currentFragment).refreshData(true);
        }
    }
}
