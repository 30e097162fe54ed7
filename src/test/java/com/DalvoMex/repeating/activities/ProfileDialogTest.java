package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.google.android.gms.wearable.Watch;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SharedPreferences prefs;

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getPort() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A signed-up user "1" with a stored profile, and the app started on it with a paired watch. */
    @Before
    public void startSignedIn() throws Exception {
        server = new StubServer(0, new File("stubs/server/data"));
        ServerApi.setBaseUrl("http://127.0.0.1:" + server.getPort());
        post("/user/sign", "social=1&token=ann");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("stand_ins", Context.MODE_PRIVATE).edit().putBoolean("watch_paired", true).commit();
        prefs = app.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("show_intro", true).putString("user_id", "1").putString("user_fname", "Ann")
                .putString("user_lname", "Lee").putString("user_email", "ann@example.com").putInt("user_sex", 2)
                .putString("country_code", "KOR").putString("user_birth", "19900515")
                .putString("user_height", "165.50|cm").putString("user_weight", "154.00|lb").commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // This returning user's start-up sync comes first, as ServerApi serves one request at a time
        for (int i = 0; i < 100 && prefs.getFloat("img_res_version", 0) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        server.stop();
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

    private Watch.Sent waitForTheWatch() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Watch.Sent sent : Watch.of(main).getSent()) {
                if (sent.path.equals("/sendUserInfo")) {
                    return sent;
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no user info reached the watch");
    }

    @Test
    public void theDrawerHeaderOpensTheStoredProfileAndCancelKeepsIt() {
        openFromTheDrawerHeader();
        assertEquals("Ann", text(R.id.et_first_name));
        assertEquals("ann@example.com", text(R.id.et_email));
        assertEquals(1, main.sexSpinner.getSelectedItemPosition());
        TextView country = (TextView) main.countrySpinner.getSelectedView().findViewById(R.id.tv_item);
        assertEquals("Korea", country.getText().toString());
        assertEquals("1990-05-15", text(R.id.tv_birth));
        assertEquals("165.5 cm", text(R.id.tv_height));
        assertEquals("154.0 lb", text(R.id.tv_weight));

        main.firstNameEdit.setText("Bob");
        main.profileDialog.findViewById(R.id.btn_profile_cancel).performClick();
        assertFalse(main.profileDialog.isShowing());
        assertEquals("Ann", prefs.getString("user_fname", ""));
        openFromTheDrawerHeader();
        assertEquals("Ann", text(R.id.et_first_name));
    }

    @Test
    public void savingABirthDateAndAHeightInFeetStoresThemAndSendsThemToTheServerAndTheWatch() throws Exception {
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

        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        assertFalse(main.profileDialog.isShowing());
        assertEquals("19851203", prefs.getString("user_birth", ""));
        assertEquals("5.08|ft", prefs.getString("user_height", ""));
        assertEquals("154.00|lb", prefs.getString("user_weight", ""));
        assertEquals("Ann Lee", prefs.getString("user_name", ""));
        assertEquals("KOR", prefs.getString("country_code", ""));

        Watch.Sent sent = waitForTheWatch();
        int age = UserMetrics.ageFromBirth("19851203");
        assertEquals("2^69.85^" + age, new String(sent.data));
        JSONObject info = post("/user/login", "user_id=1").getJSONObject("data").getJSONObject("user")
                .getJSONObject("info");
        assertEquals("19851203", info.getString("birth"));
        assertEquals("5.08", info.getString("height"));
        assertEquals("ft", info.getString("height_unit"));
        assertEquals(2, info.getInt("sex"));
    }

    @Test
    public void anEmptyHeightStaysUnset() throws Exception {
        prefs.edit().putString("user_height", "").commit();
        openFromTheDrawerHeader();
        assertEquals("", text(R.id.tv_height));
        main.profileDialog.findViewById(R.id.btn_profile_save).performClick();
        assertEquals("", prefs.getString("user_height", "x"));
        waitForTheWatch();
        JSONObject info = post("/user/login", "user_id=1").getJSONObject("data").getJSONObject("user")
                .getJSONObject("info");
        assertEquals(0.0, info.getDouble("height"), 0.0);
        assertEquals("", info.getString("height_unit"));
    }
}
