package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SharedPreferences prefs;

    /** A user "1" with a stored profile, and the app started on it. */
    @Before
    public void startSignedIn() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("show_intro", true).putString("user_id", "1").putString("user_fname", "Ann")
                .putString("user_lname", "Lee").putString("user_email", "ann@example.com").putInt("user_sex", 2)
                .putString("country_code", "KOR").putString("user_birth", "19900515")
                .putString("user_height", "165.50|cm").putString("user_weight", "154.00|lb").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private void openFromTheDrawerHeader() {
        ListView rows = (ListView) main.findViewById(R.id.navigation_drawer);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.profileDialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) main.profileDialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawerHeaderOpensTheStoredProfile() {
        openFromTheDrawerHeader();
        assertEquals("Ann", text(R.id.et_first_name));
        assertEquals("ann@example.com", text(R.id.et_email));
        assertEquals(1, main.sexSpinner.getSelectedItemPosition());
        TextView country = (TextView) main.countrySpinner.getSelectedView().findViewById(R.id.tv_item);
        assertEquals("Korea", country.getText().toString());
        assertEquals("1990-05-15", text(R.id.tv_birth));
        assertEquals("165.5 cm", text(R.id.tv_height));
        assertEquals("154.0 lb", text(R.id.tv_weight));
    }

    @Test
    public void theBirthDateAndHeightInFeetArePickedIntoTheDialog() {
        openFromTheDrawerHeader();
        main.birthText.performClick();
        main.datePicker.updateDate(1985, 11, 3);
        main.datePickerDialog.findViewById(R.id.btn_date_ok).performClick();
        assertEquals("1985-12-03", text(R.id.tv_birth));

        main.heightText.performClick();
        main.unitPicker.setValue(1);
        shadowOf(main.unitPicker).getOnValueChangeListener().onValueChange(main.unitPicker, 0, 1);
        assertEquals(11, main.secondPicker.getMaxValue());
        main.firstPicker.setValue(5);
        main.secondPicker.setValue(8);
        main.heightWeightDialog.findViewById(R.id.btn_picker_ok).performClick();
        assertEquals("5' 8\"", text(R.id.tv_height));

        assertEquals(5.08f, main.heightValue, 0.0f);
        assertEquals("ft", main.heightUnit);
    }
}
