package com.DalvoMex.repeating.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.DalvoMex.repeating.AnalyticsApplication;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.fragments.NavigationDrawerFragment;
import com.DalvoMex.repeating.fragments.PositionListener;
import com.DalvoMex.repeating.fragments.RankingFragment;
import com.DalvoMex.repeating.views.IconLabelArrayAdapter;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.facebook.FacebookSdk;

import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The main screen: a title bar over the current section, and the drawer that picks the section.
 */
public class MainActivity extends FragmentActivity implements PositionListener {

    // Handles and state that the other screens, helpers and services read
    public static Context appContext;
    public static MainActivity activity;
    public static String dataDir;
    public static String defaultImageDir;
    public static String animDir;
    public static boolean resumed;
    public static boolean signingOut;
    public static int syncCounter;
    public static int[] sampleBuffer = new int[6];

    public WorkoutManager workoutManager;

    // Sections and the drawer
    NavigationDrawerFragment navigationDrawer;
    Fragment currentFragment;

    // Title bar
    TextView titleText;
    TextView actionButton;
    ImageView watchIcon;

    // Close dialog
    Dialog closeDialog;

    // Voice counting
    TextToSpeech textToSpeech;

    // The watch link
    n wearClient;

    // Sign-in (the intro's sign-in page hands its results here)
    public static CallbackManager callbackManager;
    boolean signInPending;
    Uri photoUri;

    // The signed-in user
    String userId;
    String userName;
    String userEmail;
    URL photoUrl;
    Bitmap photoBitmap;
    boolean pushTokenPending;

    // Profile dialog
    Dialog profileDialog;
    ImageView profilePicture;
    EditText firstNameEdit;
    EditText lastNameEdit;
    EditText emailEdit;
    Spinner sexSpinner;
    Spinner countrySpinner;
    TextView birthText;
    TextView heightText;
    TextView weightText;
    Calendar birthCalendar;
    float heightValue;
    float weightValue;
    String heightUnit;
    String weightUnit;

    // Birth date picker
    Dialog datePickerDialog;
    DatePicker datePicker;

    // Height and weight picker
    Dialog heightWeightDialog;
    NumberPicker firstPicker;
    NumberPicker secondPicker;
    NumberPicker unitPicker;
    boolean heightMode;

    boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        activity = this;

        dataDir = getFilesDir() + "/dtw";
        defaultImageDir = getFilesDir() + "/image";
        animDir = getFilesDir() + "/anim";

        Analytics.getInstance().init(((AnalyticsApplication) getApplication()).getTracker());
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManager();
        workoutManager = new WorkoutManager(this);

        setContentView(R.layout.activity_main);
        setUpTitleBar();
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        closeDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.exit_msg)
                .setPositiveButton(R.string.exit, new ExitDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));
        wearClient = new o(this).a(new ConnectionFailedListener(this)).b();

        // "show_intro" is true once the intro has been seen
        if (!getSharedPreferences("user_config", MODE_PRIVATE).getBoolean("show_intro", false)) {
            new IntroLauncher(this).run();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        wearClient.connect();
    }

    @Override
    protected void onStop() {
        wearClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    // Sections

    /**
     * Shows the section of the drawer index: 0 workout, 1 exercise, 3 history, 4 statistics,
     * 5 ranking, 7 tutorial, 8 settings.
     */
    @Override
    public void onPositionChanged(int position) {
        Fragment fragment = null;
        switch (position) {
            case 5: fragment = RankingFragment.getInstance(); break;
        }
        if (fragment != null) {
            currentFragment = fragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        showActivityDialog(closeDialog);
    }

    // Title bar

    private void setUpTitleBar() {
        titleText = (TextView) findViewById(R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.btn_action);
        watchIcon = (ImageView) findViewById(R.id.iv_watch);
        findViewById(R.id.btn_exit).setOnClickListener(new ActivityClickListener(this));
        setBackIcon(false);
        setWatchIcon(false);
    }

    /**
     * Sections call this from onAttach, which may come before the title bar exists.
     */
    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setBackIcon(boolean showBack) {
        actionButton.setCompoundDrawablesWithIntrinsicBounds(showBack ? R.drawable.ic_back : R.drawable.ic_drawer, 0, 0, 0);
        actionButton.setText(showBack ? R.string.back : R.string.menu);
    }

    public void setWatchIcon(boolean connected) {
        watchIcon.setImageResource(connected ? R.drawable.ic_watch_on : R.drawable.ic_watch_off);
    }

    // Dialogs

    void showActivityDialog(Dialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void dismissDialog(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Profile dialog

    /**
     * Shows the profile as stored in "user_config" each time, so what a cancelled dialog held is
     * gone.
     */
    public void showProfileDialog() {
        if (profileDialog == null) {
            profileDialog = new Dialog(this);
            profileDialog.setTitle(R.string.profile);
            profileDialog.setContentView(R.layout.dialog_profile);
            profilePicture = (ImageView) profileDialog.findViewById(R.id.iv_profile_picture);
            firstNameEdit = (EditText) profileDialog.findViewById(R.id.et_first_name);
            lastNameEdit = (EditText) profileDialog.findViewById(R.id.et_last_name);
            emailEdit = (EditText) profileDialog.findViewById(R.id.et_email);
            sexSpinner = (Spinner) profileDialog.findViewById(R.id.spinner_sex);
            sexSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    getResources().getStringArray(R.array.sex_array)));
            countrySpinner = (Spinner) profileDialog.findViewById(R.id.spinner_country);
            countrySpinner.setAdapter(new IconLabelArrayAdapter(this, R.layout.spinner_country_item,
                    getResources().getStringArray(R.array.country_code_hashmap_array), null));
            birthText = (TextView) profileDialog.findViewById(R.id.tv_birth);
            birthText.setOnClickListener(new EnterClickListener(this));
            heightText = (TextView) profileDialog.findViewById(R.id.tv_height);
            heightText.setOnClickListener(new PartsOpenClickListener(this));
            weightText = (TextView) profileDialog.findViewById(R.id.tv_weight);
            weightText.setOnClickListener(new PartsCloseClickListener(this));
            profileDialog.findViewById(R.id.btn_profile_save).setOnClickListener(new SaveProfileClickListener(this));
            profileDialog.findViewById(R.id.btn_profile_cancel).setOnClickListener(new ResetClickListener(this));
        }

        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        firstNameEdit.setText(prefs.getString("user_fname", ""));
        lastNameEdit.setText(prefs.getString("user_lname", ""));
        emailEdit.setText(prefs.getString("user_email", ""));
        // Stored from 1 on, and 0 when the server has none
        sexSpinner.setSelection(Math.max(0, prefs.getInt("user_sex", 1) - 1));
        String[] countries = getResources().getStringArray(R.array.country_code_hashmap_array);
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].split("\\|")[0].equalsIgnoreCase(prefs.getString("country_code", ""))) {
                countrySpinner.setSelection(i);
            }
        }

        // Stored as "yyyyMMdd"; a birth never set leaves the text empty and the picker on today
        birthCalendar = Calendar.getInstance();
        birthText.setText("");
        String birth = prefs.getString("user_birth", "").replaceAll("[^0-9]", "");
        if (birth.length() == 8) {
            birthCalendar.set(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4, 6)) - 1,
                    Integer.parseInt(birth.substring(6)));
            birthText.setText(String.format("%s-%s-%s", birth.substring(0, 4), birth.substring(4, 6), birth.substring(6)));
        }
        // Save stores the picker's date, so a picker from an earlier opening must not outlive it
        datePicker = null;

        // Stored as "170.50|cm" or "5.08|ft" (feet and two-digit inches); empty when unset
        String[] height = prefs.getString("user_height", "").split("\\|");
        heightValue = height.length > 1 ? Float.parseFloat(height[0]) : 0.0f;
        heightUnit = height.length > 1 ? height[1] : "";
        if (heightValue <= 0.0f) {
            heightText.setText("");
        } else if (heightUnit.equalsIgnoreCase("ft")) {
            heightText.setText(String.format("%d' %d\"", (int) heightValue,
                    Math.round((heightValue - (int) heightValue) * 100)));
        } else {
            heightText.setText(String.format("%.1f %s", heightValue, heightUnit));
        }
        String[] weight = prefs.getString("user_weight", "").split("\\|");
        weightValue = weight.length > 1 ? Float.parseFloat(weight[0]) : 0.0f;
        weightUnit = weight.length > 1 ? weight[1] : "";
        weightText.setText(weightValue > 0.0f ? String.format("%.1f %s", weightValue, weightUnit) : "");

        if (photoUrl != null) {
            new ProfileImageLoader(this).start();
        }
        showActivityDialog(profileDialog);
    }

    void showDatePicker() {
        if (datePicker == null) {
            datePickerDialog = new Dialog(this);
            datePickerDialog.setTitle(R.string.birth);
            datePickerDialog.setContentView(R.layout.dialog_date_picker);
            datePicker = (DatePicker) datePickerDialog.findViewById(R.id.date_picker);
            datePicker.updateDate(birthCalendar.get(Calendar.YEAR), birthCalendar.get(Calendar.MONTH),
                    birthCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.findViewById(R.id.btn_date_ok).setOnClickListener(new DatePickerConfirmListener(this));
            datePickerDialog.findViewById(R.id.btn_date_cancel).setOnClickListener(new DismissDialogClickListener(this));
        }
        showActivityDialog(datePickerDialog);
    }

    /**
     * Edits the height when heightMode is set, else the weight, starting from the value shown.
     */
    void showHeightWeightDialog() {
        if (heightWeightDialog == null) {
            heightWeightDialog = new Dialog(this);
            heightWeightDialog.setContentView(R.layout.dialog_height_weight);
            firstPicker = (NumberPicker) heightWeightDialog.findViewById(R.id.picker_first);
            secondPicker = (NumberPicker) heightWeightDialog.findViewById(R.id.picker_second);
            unitPicker = (NumberPicker) heightWeightDialog.findViewById(R.id.picker_unit);
            unitPicker.setMinValue(0);
            unitPicker.setMaxValue(1);
            unitPicker.setOnValueChangedListener(new NumberPickerChangeListener(this));
            heightWeightDialog.findViewById(R.id.btn_picker_ok).setOnClickListener(new HeightWeightConfirmListener(this));
            heightWeightDialog.findViewById(R.id.btn_picker_cancel).setOnClickListener(new DismissPickerClickListener(this));
        }
        heightWeightDialog.setTitle(heightMode ? R.string.height : R.string.weight);
        String[] units = getResources().getStringArray(heightMode ? R.array.height_unit_array : R.array.weight_unit_array);
        unitPicker.setDisplayedValues(units);
        float value = heightMode ? heightValue : weightValue;
        int unit = Math.max(0, Arrays.asList(units).indexOf(heightMode ? heightUnit : weightUnit));
        unitPicker.setValue(unit);
        setUnitRange(unit);
        if (value > 0.0f) {
            firstPicker.setValue((int) value);
            secondPicker.setValue(Math.round((value - (int) value) * (units[unit].equals("ft") ? 100 : 10)));
        }
        showActivityDialog(heightWeightDialog);
    }

    /**
     * Ranges the pickers for the unit shown at unitIndex: whole cm, kg or lb and one decimal, or
     * feet and inches.
     */
    void setUnitRange(int unitIndex) {
        String unit = unitPicker.getDisplayedValues()[unitIndex];
        firstPicker.setMinValue(unit.equals("ft") ? 1 : 10);
        firstPicker.setMaxValue(unit.equals("ft") ? 8 : unit.equals("lb") ? 660 : 300);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(unit.equals("ft") ? 11 : 9);
    }

    // Sign-in

    public void setSignInPending(boolean pending) {
        signInPending = pending;
    }

    public void loginWithFacebook() {
        signInPending = true;
    }

    public void loginAsGuest(boolean guest) {
        if (IntroActivity.instance != null) {
            IntroActivity.instance.markIntroSeen();
        }
    }

    /**
     * Public, as the intro's sign-in page hands its Google sign-in result on to here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    // Voice counting

    public void speak(String text) {
        if (Build.VERSION.SDK_INT >= 21) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    // The watch link

    /**
     * Sends to every connected watch on a worker thread, as the sending task waits for each answer.
     */
    public void sendWatchMessage(String path, String payload) {
        new Thread(new SendMessageTask(this, path, payload)).start();
    }

    /**
     * Sends the watch the profile as it reads it: "sex^weight^age", the weight in kg (0 when unset).
     */
    void sendUserInfo() {
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        String[] weight = prefs.getString("user_weight", "").split("\\|");
        float kg = weight.length > 1 ? Float.parseFloat(weight[0]) : 0.0f;
        if (weight.length > 1 && weight[1].equals("lb")) {
            kg *= 0.45359237f;
        }
        sendWatchMessage("/sendUserInfo", String.format(Locale.US, "%d^%.2f^%d", prefs.getInt("user_sex", 1), kg,
                UserMetrics.ageFromBirth(prefs.getString("user_birth", ""))));
    }

    // Workout guide state

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
