/*
 * Each test starts with a server user made through /user/sign, a stored profile in user_config,
 * and MainActivity started for that user with its startup requests settled; the profile dialog
 * opens from the drawer header. Stored and shown forms differ: birth yyyyMMdd against yyyy-MM-dd,
 * and height and weight value|unit against "value unit" or feet and inches. What the server keeps
 * is read back by logging in through post and reading data.user.info.
 */
package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.UserMetrics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;

    /** A signed-up user "1" with a stored profile, and the app started on it with a paired watch. */
    @Before
    public void startSignedIn() throws Exception {
        // Signs up before the app starts, so the user exists when the app's startup requests run.
        app.post("/user/sign", "social=1&token=ann");
        app.prefs.edit().putString("user_fname", "Ann").putString("user_lname", "Lee")
                .putString("user_email", "ann@example.com").putInt("user_sex", 2).putString("country_code", "KOR")
                .putString("user_birth", "19900515").putString("user_height", "165.50|cm")
                .putString("user_weight", "154.00|lb").commit();
        main = app.start("1");
        // Lets the startup requests finish before a test opens dialogs or checks the server.
        app.settle();
    }

    private void openFromTheDrawerHeader() {
        ListView rows = (ListView) main.findViewById(R.id.navigation_drawer);
        // getView(0) builds a fresh header view; a click on its profile text opens the dialog.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.textView_profile).performClick();
        AppRule.idle();
        assertTrue(main.profileDialog.isShowing());
    }

    private String text(int id) {
        return ((TextView) main.profileDialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawerHeaderOpensTheStoredProfileAndCancelKeepsIt() {
        openFromTheDrawerHeader();
        assertEquals("Ann", text(R.id.et_first_name));
        assertEquals("ann@example.com", text(R.id.et_email));
        // Stored sex 2 shows at spinner position 1.
        assertEquals(1, main.sexSpinner.getSelectedItemPosition());
        TextView country = (TextView) main.countrySpinner.getSelectedView().findViewById(R.id.tv_item);
        assertEquals("Korea", country.getText().toString());
        assertEquals("1990-05-15", text(R.id.tv_birth));
        // The stored "165.50|cm" shows with one decimal and a space.
        assertEquals("165.5 cm", text(R.id.tv_height));
        assertEquals("154.0 lb", text(R.id.tv_weight));

        // An edit and then cancel: the stored name stays, and reopening shows the stored value,
        // not the edit.
        main.firstNameEdit.setText("Bob");
        main.profileDialog.findViewById(R.id.btn_profile_cancel).performClick();
        assertFalse(main.profileDialog.isShowing());
        assertEquals("Ann", app.prefs.getString("user_fname", ""));
        openFromTheDrawerHeader();
        assertEquals("Ann", text(R.id.et_first_name));
    }

    @Test
    public void savingABirthDateAndAHeightInFeetStoresThemAndSendsThemToTheServerAndTheWatch() throws Exception {
        openFromTheDrawerHeader();
        main.birthText.performClick();
        // DatePicker months count from 0, so 11 is December, shown as 1985-12-03.
        main.datePicker.updateDate(1985, 11, 3);
        main.datePickerDialog.findViewById(R.id.btn_date_ok).performClick();
        assertEquals("1985-12-03", text(R.id.tv_birth));

        main.heightText.performClick();
        main.unitPicker.setValue(1);
        // setValue does not call the change listener, so it is called by hand; switching to feet
        // makes the second picker inches, 0 to 11.
        shadowOf(main.unitPicker).getOnValueChangeListener().onValueChange(main.unitPicker, 0, 1);
        assertEquals(11, main.secondPicker.getMaxValue());
        main.firstPicker.setValue(5);
        main.secondPicker.setValue(8);
        main.heightWeightDialog.findViewById(R.id.btn_picker_ok).performClick();
        assertEquals("5' 8\"", text(R.id.tv_height));

        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        assertFalse(main.profileDialog.isShowing());
        assertEquals("19851203", app.prefs.getString("user_birth", ""));
        // 5 ft 8 in is stored as 5.08: the inches as two decimals, not a fraction of a foot.
        assertEquals("5.08|ft", app.prefs.getString("user_height", ""));
        assertEquals("154.00|lb", app.prefs.getString("user_weight", ""));
        assertEquals("Ann Lee", app.prefs.getString("user_name", ""));
        assertEquals("KOR", app.prefs.getString("country_code", ""));

        app.settle();
        int age = UserMetrics.ageFromBirth("19851203");
        // The weight 154 lb goes as 69.85 kg. The age is computed with the same helper, so the
        // check does not depend on today's date.
        assertEquals("2^69.85^" + age, AppRule.received("/sendUserInfo", 1).get(0));
        JSONObject info = new JSONObject(app.post("/user/login", "user_id=1")).getJSONObject("data").getJSONObject("user")
                .getJSONObject("info");
        assertEquals("19851203", info.getString("birth"));
        assertEquals("5.08", info.getString("height"));
        assertEquals("ft", info.getString("height_unit"));
        assertEquals(2, info.getInt("sex"));
    }

    /**
     * German formats decimals with a comma, yet the server must still read 165.5 and 154.0.
     */
    @Test
    @Config(qualifiers = "de")
    public void inALocaleWithADecimalCommaTheServerStillTakesTheHeightAndWeight() throws Exception {
        openFromTheDrawerHeader();
        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        app.settle();
        JSONObject info = new JSONObject(app.post("/user/login", "user_id=1")).getJSONObject("data").getJSONObject("user")
                .getJSONObject("info");
        assertEquals(165.5, info.getDouble("height"), 0.0);
        assertEquals(154.0, info.getDouble("weight"), 0.0);
    }

    @Test
    public void aGoogleUsersDialogShowsTheAccountsEmail() {
        app.prefs.edit().remove("user_email").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("stand_ins", 0).edit()
                .putBoolean("google_signed_in", true).commit();
        main = app.start("1");
        app.settle();
        openFromTheDrawerHeader();
        assertEquals("stand-in.user@example.com", text(R.id.et_email));
    }

    @Test
    public void cancellingTheBirthPickerAndSavingKeepsTheStoredBirth() {
        openFromTheDrawerHeader();
        main.birthText.performClick();
        main.datePicker.updateDate(1985, 11, 3);
        // Cancel drops the picked date, so saving keeps the stored birth.
        main.datePickerDialog.findViewById(R.id.btn_date_cancel).performClick();
        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        assertEquals("19900515", app.prefs.getString("user_birth", ""));
    }

    @Test
    public void anEmptyHeightStaysUnset() throws Exception {
        // An empty height shows empty and stays empty when saved, rather than becoming 0. The
        // watch still gets its message, and the server gets height 0 with an empty unit.
        app.prefs.edit().putString("user_height", "").commit();
        openFromTheDrawerHeader();
        assertEquals("", text(R.id.tv_height));
        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        assertEquals("", app.prefs.getString("user_height", "x"));
        app.settle();
        assertFalse(AppRule.received("/sendUserInfo", 1).isEmpty());
        JSONObject info = new JSONObject(app.post("/user/login", "user_id=1")).getJSONObject("data").getJSONObject("user")
                .getJSONObject("info");
        assertEquals(0.0, info.getDouble("height"), 0.0);
        assertEquals("", info.getString("height_unit"));
    }
}
