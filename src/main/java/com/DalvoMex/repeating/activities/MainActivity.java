/*
 * Ties the app together around one activity instance, which static fields expose to the rest of
 * the program. On creation it either opens the intro or starts a silent Google sign-in. The
 * sign-in result starts a chain of server requests, each begun from the previous reply's callback,
 * ending in extractImageResources, which sets startUpDone. Watch messages arrive in
 * onMessageReceived and go either to the current section or into the upload queue, which sends one
 * request at a time and only after that chain has finished. The profile dialogs and most other
 * methods read and write the shared "user_config" preferences.
 */
package com.DalvoMex.repeating.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AnalyticsApplication;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.Util.SocialProvider;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.fragments.ExerciseFragment;
import com.DalvoMex.repeating.fragments.HistoryFragment;
import com.DalvoMex.repeating.fragments.NavigationDrawerFragment;
import com.DalvoMex.repeating.fragments.PositionListener;
import com.DalvoMex.repeating.fragments.RankingFragment;
import com.DalvoMex.repeating.fragments.SettingFragment;
import com.DalvoMex.repeating.fragments.StatisticsFragment;
import com.DalvoMex.repeating.fragments.TutorialFragment;
import com.DalvoMex.repeating.fragments.WorkoutFragment;
import com.DalvoMex.repeating.gcm.RegistrationIntentService;
import com.DalvoMex.repeating.views.IconLabelArrayAdapter;
import com.DalvoMex.repeating.views.ProgressDialog2;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataListener;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.MessageListener;
import com.google.android.gms.wearable.Wearable;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * The main screen: a title bar over the current section, and the drawer that picks the section.
 */
public class MainActivity extends FragmentActivity implements PositionListener, MessageListener, DataListener {

    // Handles and state that the other screens, helpers and services read
    public static Context appContext;
    /**
     * Set in onCreate to the most recently created instance; other classes reach the activity
     * through it.
     */
    public static MainActivity activity;
    /**
     * Paths under the app's files folder, set in onCreate, so they are null before the first
     * creation.
     */
    public static String dataDir;
    public static String defaultImageDir;
    public static String animDir;
    /**
     * True only between onResume and onPause.
     */
    public static boolean resumed;
    /**
     * Set by resetApp; no method in this class sets it back to false.
     */
    public static boolean signingOut;
    public static int ageGroup;
    public static int[] ageGroupReps = new int[6];

    /**
     * Opened in onCreate and closed in onDestroy.
     */
    public WorkoutManager workoutManager;

    // Sections and the drawer
    NavigationDrawerFragment navigationDrawer;
    /**
     * The section last shown, which is null until one is picked. onMessageReceived, onBackPressed
     * and the exit button act according to its type.
     */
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
    GoogleApiClient wearClient;
    // The watch's settings, in the order of "/sendUserPref" and "/send_user_pref" ("1^0^1^1^1^1")
    static final String[] WATCH_PREFS = {"enable_heartrate", "vibrate_count", "vibrate_new_tracking",
            "vibrate_exercise_switch", "sound_wear_count", "sound_wear_exercise"};

    // Sign-in (the intro's sign-in page hands its results here)
    public static CallbackManager callbackManager;
    /**
     * True once the user has started a Facebook or Google sign-in. onSignInResult then signs in
     * with the account instead of the stored user id.
     */
    boolean signInPending;
    Uri photoUri;

    // The signed-in user
    String userId;
    String userName;
    String userFirstName;
    String userLastName;
    String userEmail;
    String accountId;
    /**
     * Built from photoUri; showProfileDialog loads the picture only when this is set.
     */
    URL photoUrl;
    Bitmap photoBitmap;
    boolean profilePromptPending;
    String myLikes;

    // Start-up sync with the server
    ProgressDialog syncProgressDialog;
    // The watch's model and Android version, sent with the phone's (the watch tells them by "/send_device")
    String watchModel = "";
    /**
     * Stays 0 until the watch sends "/send_device".
     */
    int watchOs;

    // Logout
    ProgressDialog2 loadingDialog;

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

    // Push messages
    BroadcastReceiver tokenReceiver;
    String pushToken;
    /**
     * Gates the upload queue: set when the start-up chain ends and cleared by clearUserPrefs.
     */
    boolean startUpDone;

    // The upload queue
    ArrayList<Exercise> pendingHistory = new ArrayList<Exercise>();
    /**
     * DTW files from the watch, in the order they came, waiting to be uploaded.
     */
    ArrayList<File> pendingFiles = new ArrayList<File>();
    /**
     * Set when a new token has come but has not yet been sent.
     */
    boolean pushTokenDue;
    /**
     * True while one of the queue's requests is out. Each reply's callback calls sendNextExercise,
     * which sets this again.
     */
    boolean uploading;

    // The sections' server requests (the ranking's)
    ArrayList<Runnable> pendingRequests = new ArrayList<Runnable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so objects made below can reach the activity through the
        // statics.
        appContext = this;
        activity = this;

        // These are only paths. extractImageResources makes the image and anim folders, and
        // saveWatchFile makes the data folder's parents when it first writes.
        dataDir = getFilesDir() + "/dtw";
        defaultImageDir = getFilesDir() + "/image";
        animDir = getFilesDir() + "/anim";

        // Done first, so hits sent during start-up reach the tracker instead of being ignored.
        Analytics.getInstance().init(((AnalyticsApplication) getApplication()).getTracker());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // A new manager on each creation; loginWithFacebook registers its callback with this one.
        callbackManager = new CallbackManager();
        workoutManager = new WorkoutManager(this);
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        userName = prefs.getString("user_name", null);
        userEmail = prefs.getString("user_email", null);

        setContentView(R.layout.activity_main);
        setUpTitleBar();
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // Built once; onBackPressed shows it through showActivityDialog.
        closeDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.exit_msg)
                .setPositiveButton(R.string.exit, new ExitDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The speech engine starts asynchronously; TtsInitListener hears when it is ready.
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));
        // The client serves the Google sign-in too, with the options of the intro's sign-in page
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestProfile().build();
        wearClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .addOnConnectionFailedListener(new ConnectionFailedListener(this)).build();

        // Registered only while the activity is resumed, from onResume to onPause.
        tokenReceiver = new TokenBroadcastReceiver(this);
        // Started on every creation; the service reports its token through updatePushToken.
        startService(new Intent(this, RegistrationIntentService.class));

        // "show_intro" is true once the intro has been seen; a user the server never signed in
        // (user_id) signs in there too. A returning user starts at the silent sign-in.
        if (!prefs.getBoolean("show_intro", false) || userId == null) {
            new IntroLauncher(this).run();
        } else {
            // The silent result goes to SignInResultCallback, not to onActivityResult.
            Auth.GoogleSignInApi.silentSignIn(wearClient).setResultCallback(new SignInResultCallback(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are added after connect is called and removed before disconnect, so they are
        // active only while the activity is started.
        wearClient.connect();
        Wearable.MessageApi.addListener(wearClient, this);
        Wearable.DataApi.addListener(wearClient, this);
    }

    @Override
    protected void onStop() {
        Wearable.MessageApi.removeListener(wearClient, this);
        Wearable.DataApi.removeListener(wearClient, this);
        wearClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A broadcast sent while the activity is paused is not heard.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // The speech engine and the database are released here, once.
        textToSpeech.shutdown();
        workoutManager.close();
        super.onDestroy();
    }

    // Sections

    /**
     * Shows the section of the drawer index: 0 workout, 1 exercise, 3 history, 4 statistics,
     * 5 ranking, 7 tutorial, 8 settings.
     */
    @Override
    public void onPositionChanged(int position) {
        // Indexes 2 and 6, or any other unlisted index, give no fragment and leave the current
        // section as it is.
        Fragment fragment = null;
        switch (position) {
            case 0: fragment = WorkoutFragment.getInstance(this); break;
            case 1: fragment = ExerciseFragment.getInstance(); break;
            case 3: fragment = HistoryFragment.getInstance(); break;
            case 4: fragment = StatisticsFragment.getInstance(); break;
            case 5: fragment = RankingFragment.getInstance(); break;
            case 7: fragment = TutorialFragment.getInstance(); break;
            case 8: fragment = SettingFragment.getInstance(); break;
        }
        if (fragment != null) {
            currentFragment = fragment;
            // Replaces whatever the container holds; commit carries out the swap later, on the
            // main thread.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
            // The exit button's listener depends on the section type, so it is reset on each
            // change.
            setExitListener();
        }
    }

    @Override
    public void onBackPressed() {
        // Each section's method returns nonzero when it has handled back itself, for example by
        // going to its previous page. The close dialog shows only when none of them did.
        if (currentFragment instanceof StatisticsFragment && ((StatisticsFragment) currentFragment).moveToPreviousPage() != 0) {
            return;
        }
        if (currentFragment instanceof ExerciseFragment && ((ExerciseFragment) currentFragment).moveToPreviousPage() != 0) {
            return;
        }
        if (currentFragment instanceof SettingFragment && ((SettingFragment) currentFragment).handleBackPress() != 0) {
            return;
        }
        showActivityDialog(closeDialog);
    }

    // Title bar

    private void setUpTitleBar() {
        titleText = (TextView) findViewById(R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.btn_action);
        watchIcon = (ImageView) findViewById(R.id.iv_watch);
        actionButton.setOnClickListener(new ActionButtonClickListener(this));
        setExitListener();
        // The bar starts with the menu icon and with the watch shown as off.
        setBackIcon(false);
        setWatchIcon(false);
    }

    /**
     * On the workout section the exit button pauses a running workout before the close dialog.
     * The first section is picked before the title bar exists.
     */
    private void setExitListener() {
        View exit = findViewById(R.id.btn_exit);
        if (exit != null) {
            exit.setOnClickListener(currentFragment instanceof WorkoutFragment
                    ? new CurrentFragmentClickListener(this) : new ActivityClickListener(this));
        }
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
        // The icon sits to the left of the text, with no other drawables.
        actionButton.setCompoundDrawablesWithIntrinsicBounds(showBack ? R.drawable.ic_back : R.drawable.ic_drawer, 0, 0, 0);
        actionButton.setText(showBack ? R.string.back : R.string.menu);
    }

    public void setWatchIcon(boolean connected) {
        watchIcon.setImageResource(connected ? R.drawable.ic_watch_on : R.drawable.ic_watch_off);
    }

    // Dialogs

    void showActivityDialog(Dialog dialog) {
        // Skipped when the dialog is already showing, so repeated taps do not show it twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void dismissDialog(Dialog dialog) {
        // Dismissing a dialog that is not showing is skipped.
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
        // The views and their listeners are made on the first call only; every call then refills
        // them from the preferences.
        if (profileDialog == null) {
            profileDialog = new Dialog(this, android.R.style.ThemeOverlay_Material_Dialog_Alert);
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
            // Each entry of the country array starts with a country code followed by "|".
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
            // Compares the part before the first "|" with the stored code, ignoring case. With no
            // match, the selection from an earlier opening stays.
            if (countries[i].split("\\|")[0].equalsIgnoreCase(prefs.getString("country_code", ""))) {
                countrySpinner.setSelection(i);
            }
        }

        // Stored as "yyyyMMdd"; a birth never set leaves the text empty and the picker on today
        birthCalendar = Calendar.getInstance();
        birthText.setText("");
        // Dropping non-digits also lets a birth stored as "yyyy-MM-dd" be read.
        String birth = prefs.getString("user_birth", "").replaceAll("[^0-9]", "");
        if (birth.length() == 8) {
            // Calendar months count from 0, hence the minus one.
            birthCalendar.set(Integer.parseInt(birth.substring(0, 4)), Integer.parseInt(birth.substring(4, 6)) - 1,
                    Integer.parseInt(birth.substring(6)));
            // Shown back to the user as yyyy-MM-dd.
            birthText.setText(String.format("%s-%s-%s", birth.substring(0, 4), birth.substring(4, 6), birth.substring(6)));
        }
        // The picker starts on the birth shown, so a picker from an earlier opening must not outlive it
        datePicker = null;

        // Stored as "170.50|cm" or "5.08|ft" (feet and two-digit inches); empty when unset
        String[] height = prefs.getString("user_height", "").split("\\|");
        // An empty preference splits into one empty part, so the length stays 1 and the value 0.
        heightValue = height.length > 1 ? Float.parseFloat(height[0]) : 0.0f;
        heightUnit = height.length > 1 ? height[1] : "";
        // A value of 0 or less counts as unset and shows nothing.
        if (heightValue <= 0.0f) {
            heightText.setText("");
        } else if (heightUnit.equalsIgnoreCase("ft")) {
            // "5.08|ft" shows as 5' 8": the fraction 0.08 times 100 is rounded, which also absorbs
            // float error such as 7.9999.
            heightText.setText(String.format("%d' %d\"", (int) heightValue,
                    Math.round((heightValue - (int) heightValue) * 100)));
        } else {
            // For example, "170.50|cm" shows as "170.5 cm".
            heightText.setText(String.format("%.1f %s", heightValue, heightUnit));
        }
        String[] weight = prefs.getString("user_weight", "").split("\\|");
        weightValue = weight.length > 1 ? Float.parseFloat(weight[0]) : 0.0f;
        weightUnit = weight.length > 1 ? weight[1] : "";
        // For example, "70.00|kg" shows as "70.0 kg".
        weightText.setText(weightValue > 0.0f ? String.format("%.1f %s", weightValue, weightUnit) : "");

        if (photoUrl != null) {
            // Started on every opening while a photo address is known.
            new ProfileImageLoader(this).start();
        }
        showActivityDialog(profileDialog);
    }

    void showDatePicker() {
        // datePicker is null on the first call and after each showProfileDialog, so the dialog is
        // rebuilt on the current birth. Between those, it keeps what the user last picked.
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
        // Made once and shared by height and weight; the title, units and ranges are reset on each
        // call.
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
        // The unit picker's range is fixed at 0 to 1, so each units array needs at least two
        // entries.
        unitPicker.setDisplayedValues(units);
        float value = heightMode ? heightValue : weightValue;
        // An unset or unknown unit gives indexOf -1, which is held at 0, the first unit.
        int unit = Math.max(0, Arrays.asList(units).indexOf(heightMode ? heightUnit : weightUnit));
        unitPicker.setValue(unit);
        // The range follows the unit before any value is set, so the values below are taken
        // against that unit's range.
        setUnitRange(unit);
        // With no value, the unit's range start rather than what the pickers showed last
        firstPicker.setValue(firstPicker.getMinValue());
        secondPicker.setValue(0);
        if (value > 0.0f) {
            firstPicker.setValue((int) value);
            // Feet keep two-digit inches and the other units one decimal: 5.11 ft gives 5 and 11,
            // and 70.5 kg gives 70 and 5.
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
        // Feet run from 1 to 8 with inches from 0 to 11. cm and kg run from 10 to 300 and lb from
        // 10 to 660, each with a tenth from 0 to 9.
        firstPicker.setMinValue(unit.equals("ft") ? 1 : 10);
        firstPicker.setMaxValue(unit.equals("ft") ? 8 : unit.equals("lb") ? 660 : 300);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(unit.equals("ft") ? 11 : 9);
    }

    // Sign-in

    public void setSignInPending(boolean pending) {
        signInPending = pending;
    }

    /**
     * The login button has started the Facebook login; its outcome comes back through
     * callbackManager to FacebookLoginCallback.
     */
    public void loginWithFacebook() {
        signInPending = true;
        // A new callback is registered on each call.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    /**
     * A guest signs in at the server with this install's own token (SocialProvider.NONE), so
     * that the guests of two installs stay two users.
     */
    public void loginAsGuest(boolean guest) {
        if (IntroActivity.instance != null) {
            // The intro is marked seen even when guest is false, in which case nothing more
            // happens.
            IntroActivity.instance.markIntroSeen();
        }
        if (guest) {
            signInWithProvider(SocialProvider.NONE, getGuestToken());
        }
    }

    /**
     * Kept in the default preferences, which a logout leaves as they are.
     */
    private String getGuestToken() {
        SharedPreferences install = PreferenceManager.getDefaultSharedPreferences(this);
        if (!install.contains("guest_token")) {
            // Made once from a random UUID and written with commit before it is read back.
            // clearUserPrefs clears only "user_config", so this token outlives a logout.
            install.edit().putString("guest_token", UUID.randomUUID().toString()).commit();
        }
        return install.getString("guest_token", null);
    }

    /**
     * Public, as the intro's sign-in page hands its Google sign-in result (9001) on to here. 8000
     * is the intro closing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            onSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(wearClient, data));
        } else {
            // Every other request code goes to the Facebook callback manager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Google account signs in at the server, or, for a returning user (signInPending false),
     * the stored user id does. A returning user without a Google sign-in keeps the stored id.
     */
    void onSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // The Google account id is the token that signInWithProvider sends for GOOGLE.
            accountId = account.getId();
            userName = account.getDisplayName();
            // As for Facebook, a stored email takes precedence; else the account's is stored
            SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
            userEmail = prefs.getString("user_email", "");
            if (userEmail.length() < 1) {
                userEmail = account.getEmail();
                prefs.edit().putString("user_email", userEmail).commit();
            }
            photoUri = account.getPhotoUrl();
            try {
                // A missing photo clears photoUrl, while a malformed one leaves the previous
                // value.
                photoUrl = photoUri == null ? null : new URL(photoUri.toString());
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
            if (IntroActivity.instance != null) {
                IntroActivity.instance.markIntroSeen();
            }
            if (signInPending) {
                signInWithProvider(SocialProvider.GOOGLE, accountId);
            } else {
                signInWithUserId();
            }
            // Runs while the server sign-in is still out, with the account's name and the email
            // chosen above.
            navigationDrawer.setProfile(photoUri, userName, userEmail);
        } else if (!signInPending) {
            signInWithUserId();
        }
    }

    // Logout and clearing the data

    public void resetApp() {
        // Set before the sign-outs start.
        signingOut = true;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
        }
        loadingDialog.show();
        // The Facebook logout takes effect at once; the Google sign-out's result comes to
        // SignInStatusCallback.
        LoginManager.getInstance().logOut();
        Auth.GoogleSignInApi.signOut(wearClient).setResultCallback(new SignInStatusCallback(this));
    }

    void clearUserPrefs() {
        // Clears every key of "user_config", including "show_intro" and the data and image
        // versions. The next start therefore opens the intro, and the data and images are fetched
        // and unpacked again.
        getSharedPreferences("user_config", MODE_PRIVATE).edit().clear().commit();
        userId = userName = userFirstName = userLastName = userEmail = accountId = myLikes = null;
        // Uploads wait again until a new start-up chain finishes; the pending lists themselves are
        // kept.
        startUpDone = false;
        photoUri = null;
        photoUrl = null;
        // The drawer list is redrawn for the signed-out state.
        navigationDrawer.refreshList();
    }

    void hideLoading() {
        // Does nothing when the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void openIntroDelayed() {
        // new Handler() uses the calling thread's looper, so this must be called on a thread that
        // has one. The intro opens 500 ms later.
        new Handler().postDelayed(new IntroLauncher(this), 500);
    }

    /**
     * Removes the DTW data and fetches it again.
     */
    public void loadDefaultData() {
        // listFiles gives null when the folder does not exist, and File.delete removes files and
        // only empty folders.
        File[] files = new File(dataDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        syncServerConfig();
    }

    // Start-up sync with the server: each step starts the next from the callback of its reply, as
    // ServerApi serves one request at a time

    void signInWithProvider(SocialProvider provider, String token) {
        ServerApi.signIn(provider, token, new UserInfoCallback(this));
    }

    void signInWithUserId() {
        // The handler is given an editor of "user_config".
        ServerApi.login(userId, new UserProfileHandler(this, getSharedPreferences("user_config", MODE_PRIVATE).edit()));
    }

    void sendDeviceInfo() {
        int appVersion = 0;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // The app version stays 0 if the package lookup fails. The watch's model and version are
        // sent as "" and 0 until the watch has reported them.
        ServerApi.sendDevice(userId, Build.MODEL, Build.VERSION.SDK_INT, watchModel, watchOs, appVersion, new RefreshHandler(this));
    }

    void checkExerciseDataVersion() {
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        // 0 when no version has been stored, as after clearUserPrefs.
        float version = prefs.getFloat("exercise_data_version", 0);
        ServerApi.getExerciseList(version, prefs.getString("country_code", ""), new ExerciseVersionCallback(this, version, prefs));
    }

    /**
     * Downloads the DTW data as a tar, which is kept for the watch (sendForceSync).
     */
    void syncServerConfig() {
        if (syncProgressDialog == null) {
            syncProgressDialog = new ProgressDialog(this);
            syncProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            syncProgressDialog.setMessage(getString(R.string.sync_data));
        }
        // The dialog is made once, and each run starts its bar at 0.
        syncProgressDialog.setProgress(0);
        syncProgressDialog.show();
        // The tar is saved in the files folder as dtw.tar, the same file that sendForceSync and
        // the watch's "/request_dtw_set" send.
        ServerApi.downloadDtwData(userId, new File(getFilesDir(), "dtw.tar").getPath(),
                new ProgressListenerAdapter(this), new TarExtractCallback(this));
    }

    void hideSyncProgress() {
        // Only valid after syncServerConfig has made the dialog.
        syncProgressDialog.dismiss();
    }

    /**
     * Reads dataDir/ExerciseData.csv, one exercise a line: code|label|speed|weight|distance|s1..s6,
     * the first the "s0000000" entry. Before the data has come, that entry is the only one.
     */
    public void loadExerciseData() {
        String[] lines = readDataFile("ExerciseData.csv").split("\n");
        // An empty or missing file splits into one empty line with a single field, which falls
        // back here. Only the first line is checked, so every line must hold at least 11 fields.
        if (lines[0].split("\\|").length < 11) {
            lines = new String[] {"s0000000|None|0|0|0|0|0|0|0|0|0"};
        }
        WorkoutCode[] codes = new WorkoutCode[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // trim drops surrounding spaces and a trailing "\r" left by "\r\n" line ends.
            String[] tokens = lines[i].trim().split("\\|");
            codes[i] = new WorkoutCode();
            codes[i].setCode(tokens[0]);
            codes[i].setLabel(tokens[1]);
            // A decimal comma is read as a point, so "1,5" becomes 1.5.
            codes[i].setSpeed(Float.parseFloat(tokens[2].replace(",", ".")));
            codes[i].setWeight(Float.parseFloat(tokens[3].replace(",", ".")));
            codes[i].setDistance(Float.parseFloat(tokens[4].replace(",", ".")));
            float[] samples = new float[6];
            for (int j = 0; j < samples.length; j++) {
                samples[j] = Float.parseFloat(tokens[j + 5].replace(",", "."));
            }
            codes[i].setSamples(samples);
            // The arc's cycle: speed is the seconds one repetition takes
            codes[i].setCount(Math.round(codes[i].getSpeed() * 1000));
        }
        // Hands the whole array to AppState at once.
        AppState.setExercises(codes);
    }

    /**
     * A file of dataDir as text, "" when there is none.
     */
    String readDataFile(String name) {
        File file = new File(dataDir, name);
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // The file's whole length goes into one array, which is decoded in the platform's
                // default charset.
                byte[] data = new byte[(int) file.length()];
                fis.read(data);
                fis.close();
                return new String(data);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The user's history from the server; 0 asks for all of it, and loadHistory leaves out what
     * is kept already.
     */
    void syncRecentExercises() {
        ServerApi.getHistory(userId, 0, new HistoryListCallback(this));
    }

    /**
     * Sends the fresh DTW data to the watch, which replaces its own with it.
     */
    void sendForceSync() {
        new Thread(new SendFileTask(this, "/sendForceDTWDataSet", new File(getFilesDir(), "dtw.tar"))).start();
    }

    void loadExerciseList() {
        // Asks for the like counts; LikeListCallback takes the reply.
        ServerApi.getLikeCount(new LikeListCallback(this));
    }

    /**
     * The last step: starts the uploads (the push token among them), then unpacks the exercise
     * pictures the app ships (assets img_res.tar, its folders image/ and anim/ into defaultImageDir
     * and animDir) when they are newer than the unpacked ones (img_res_version.dat).
     */
    void extractImageResources() {
        startUpDone = true;
        // startUpDone is set first, so the queue, held back until now, starts sending.
        startUploads();

        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        try {
            InputStream is = getAssets().open("img_res_version.dat");
            // available gives the size of this small asset, which is read in one go.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // Compared as a number: "1.2" is newer than a stored 1.1. A version never stored reads
            // 0, so any positive version unpacks on the first run.
            float version = Float.valueOf(new String(buffer).trim());
            if (version <= prefs.getFloat("img_res_version", 0)) {
                return;
            }

            // mkdir makes only one level; the files folder itself already exists.
            new File(defaultImageDir).mkdir();
            new File(animDir).mkdir();
            TarInputStream tarStream = new TarInputStream(new BufferedInputStream(getAssets().open("img_res.tar")));
            TarEntry entry;
            while ((entry = tarStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Entries under "anim/" go to animDir, and all others go to defaultImageDir.
                String dir = entry.getName().startsWith("anim/") ? animDir : defaultImageDir;
                // Only the last part of the entry's name is kept, so subfolders flatten and a
                // later entry with the same name overwrites an earlier one.
                OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(dir, new File(entry.getName()).getName())));
                int count;
                byte[] data = new byte[1024];
                // read returns -1 at the end of the current entry, not at the end of the whole
                // tar.
                while ((count = tarStream.read(data)) != -1) {
                    out.write(data, 0, count);
                }
                out.close();
            }
            tarStream.close();

            // Stored only after every entry is written. An IOException midway skips this, so the
            // next start unpacks again.
            prefs.edit().putFloat("img_res_version", version).commit();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    // Voice counting

    public void speak(String text) {
        // API 21 added the overload with an utterance id. Both calls flush queued speech, so the
        // newest count is heard at once.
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
        // Locale.US keeps a point as the decimal sign; sex 2, 70 kg and age 30 give "2^70.00^30".
        sendWatchMessage("/sendUserInfo", String.format(Locale.US, "%d^%.2f^%d", prefs.getInt("user_sex", 1), getWeightKg(prefs),
                UserMetrics.ageFromBirth(prefs.getString("user_birth", ""))));
    }

    /**
     * The stored weight ("70.00|kg" or "154.32|lb") in kg, 0 when unset.
     */
    float getWeightKg(SharedPreferences prefs) {
        String[] weight = prefs.getString("user_weight", "").split("\\|");
        float kg = weight.length > 1 ? Float.parseFloat(weight[0]) : 0.0f;
        if (weight.length > 1 && weight[1].equals("lb")) {
            // 154.32 lb × 0.45359237 ≈ 70.0 kg; any unit other than lb is taken as kg.
            kg *= 0.45359237f;
        }
        return kg;
    }

    /**
     * Has the watch track a new exercise under the code and label the user picked.
     */
    public void startTracking(String code, String label) {
        // Sent as "code|label".
        sendWatchMessage("/sendCustomData", String.format("%s|%s", code, label));
    }

    /**
     * What the watch sends. The watch program's paths, and for what it has no path for, paths in
     * its style: "/send_history" (a finished session), "/send_score" (an accuracy score,
     * WorkoutFragment.setScore), "/send_exercise" (the code of the exercise it is counting:
     * selectExercise, or showUnregisteredGuide for a code the phone does not know),
     * "/send_calorie" (the workout's calories so far: setCalorie), "/send_recording_count"
     * ("true" while processing, the count, "false" when done: WorkoutFragment.onRecordingCount,
     * ExerciseFragment.onRecordingUpdate) and "/complete_custom_data" (the code of a recorded exercise
     * it has stored: ExerciseFragment.onRecordingComplete, or on the workout section the end of its
     * recording). Its count comes as the data item "/count" (setCount). Its start and stop of a
     * workout ("/on_connected", "/on_disconnected") also start and stop the first-run guide.
     */
    @Override
    public void onMessageReceived(MessageEvent event) {
        String path = event.getPath();
        // The payload is decoded in the platform's default charset; "/send_dtw_data_file" uses the
        // raw bytes instead.
        String msg = new String(event.getData());
        if (path.equals("/on_connected") || path.equals("/on_disconnected")) {
            // The watch answers "/start_activity" and "/stop_activity" so; the workout section
            // follows a workout that starts, and one that ran ends in its result
            boolean started = !AppState.isActive() && path.equals("/on_connected");
            boolean ended = AppState.isActive() && path.equals("/on_disconnected");
            // Set on every such message, whatever section is shown. A repeated "/on_connected"
            // neither starts nor ends anything, since started needs the state to have been
            // inactive.
            AppState.setActive(path.equals("/on_connected"));
            if (currentFragment instanceof WorkoutFragment) {
                WorkoutFragment workout = (WorkoutFragment) currentFragment;
                if (started) {
                    workout.startGuide();
                }
                if (ended) {
                    workout.stopGuide();
                    workout.showResult();
                }
            }
        } else if (path.equals("/request_dtw_set")) {
            // Sent on a worker thread, like every file sent to the watch.
            new Thread(new SendFileTask(this, "/sendDTWDataSet", new File(getFilesDir(), "dtw.tar"))).start();
        } else if (path.equals("/send_dtw_data_file")) {
            saveWatchFile(event.getData());
        } else if (path.equals("/delete_exercise")) {
            // The data is deleted first, so the section's result shows after the reload.
            deleteExerciseData(msg);
            if (currentFragment instanceof ExerciseFragment) {
                ((ExerciseFragment) currentFragment).showResult(msg);
            }
        } else if (path.equals("/send_user_pref")) {
            saveUserPrefs(msg);
        } else if (path.equals("/request_user_info")) {
            sendUserInfo();
        } else if (path.equals("/send_device")) {
            // Sent as "model|version", where the version must be a whole number.
            String[] device = msg.split("\\|");
            watchModel = device[0];
            watchOs = Integer.parseInt(device[1]);
        } else if (path.equals("/send_total_duration")) {
            // The message holds the milliseconds already spent, so the start is back-dated: 60000
            // puts it one minute before now.
            AppState.setStartTime(System.currentTimeMillis() - Long.parseLong(msg));
        } else if (path.equals("/send_history")) {
            // A finished session: flag^code^name^start^end^count^calorie^accuracy^heart rate
            String[] record = msg.split("\\^");
            // Fields 1 to 8 fill the Exercise in HISTORY's column order. The last argument, the
            // no-wear mark, is 0 because the session came from the watch.
            pendingHistory.add(new Exercise(record[1], record[2], Integer.parseInt(record[5]), Long.parseLong(record[3]),
                    Long.parseLong(record[4]), Integer.parseInt(record[6]), Integer.parseInt(record[7]), Integer.parseInt(record[8]), 0));
            // Queued, and sent only once start-up has finished.
            startUploads();
        } else if (currentFragment instanceof WorkoutFragment) {
            WorkoutFragment workout = (WorkoutFragment) currentFragment;
            if (path.equals("/sendHeartRate")) {
                workout.setHeartRate(Integer.parseInt(msg));
            } else if (path.equals("/send_score")) {
                workout.setScore(Integer.parseInt(msg));
            } else if (path.equals("/send_calorie")) {
                workout.setCalorie(Integer.parseInt(msg));
            } else if (path.equals("/send_exercise")) {
                // The code is taken as known only when findExercise's code matches the message,
                // ignoring case.
                if (AppState.findExercise(msg).getCode().equalsIgnoreCase(msg)) {
                    workout.selectExercise(msg);
                } else {
                    workout.showUnregisteredGuide();
                }
            } else if (path.equals("/send_recording_count")) {
                workout.onRecordingCount(msg);
            } else if (path.equals("/complete_custom_data")) {
                // The save is cancelled and the data reloaded before the dialog shows the code.
                workout.cancelSave();
                loadExerciseData();
                workout.showCompleteDialog(msg);
            }
        } else if (currentFragment instanceof ExerciseFragment) {
            if (path.equals("/send_recording_count")) {
                ((ExerciseFragment) currentFragment).onRecordingUpdate(msg);
            } else if (path.equals("/complete_custom_data")) {
                ((ExerciseFragment) currentFragment).onRecordingComplete(msg);
            }
        }
    }

    @Override
    public void onDataChanged(DataItem item) {
        // Acts only on "/count" while the workout section is shown; the count is read from
        // "key.count".
        if (item.getPath().equals("/count") && currentFragment instanceof WorkoutFragment) {
            ((WorkoutFragment) currentFragment).setCount(item.getValues().getInt("key.count"));
        }
    }

    /**
     * Keeps a DTW file the watch recorded or changed (a new exercise's code.csv, its
     * ExerciseData.csv), which comes as its name followed at once by its bytes, under dataDir and
     * for the server.
     */
    void saveWatchFile(byte[] data) {
        // The name ends at the first ".csv". For "Push.csv" followed by the bytes, nameLength is 8
        // and everything after it is the content.
        int nameLength = new String(data).indexOf(".csv") + 4;
        File file = new File(dataDir, new String(data, 0, nameLength));
        try {
            // A name with a folder part needs its folders made first.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(data, nameLength, data.length - nameLength);
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Queued for upload, then the exercise data is reloaded so the new code is known.
        pendingFiles.add(file);
        startUploads();
        loadExerciseData();
    }

    /**
     * The watch has deleted an exercise it recorded: its line in ExerciseData.csv and its file go.
     */
    void deleteExerciseData(String code) {
        StringBuilder kept = new StringBuilder();
        for (String line : readDataFile("ExerciseData.csv").split("\n")) {
            // Keeps the lines whose first field differs from code, ignoring case. Empty lines
            // stay, and every kept line ends with "\n".
            if (!line.split("\\|")[0].equalsIgnoreCase(code)) {
                kept.append(line).append("\n");
            }
        }
        try {
            OutputStream out = new FileOutputStream(new File(dataDir, "ExerciseData.csv"));
            out.write(kept.toString().getBytes());
            out.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The exercise's own file is removed too, and then the list is reloaded from the rewritten
        // file.
        new File(dataDir, code + ".csv").delete();
        loadExerciseData();
    }

    /**
     * Stores the watch's settings, "1^0^1^1^1^1" in the order of WATCH_PREFS.
     */
    void saveUserPrefs(String value) {
        String[] flags = value.split("\\^");
        SharedPreferences.Editor editor = getSharedPreferences("user_config", MODE_PRIVATE).edit();
        for (int i = 0; i < WATCH_PREFS.length; i++) {
            // Any number above 0 means on, so "1^0^1^1^1^1" turns on everything but vibrate_count.
            // Fewer than six fields throws.
            editor.putBoolean(WATCH_PREFS[i], Integer.parseInt(flags[i]) > 0);
        }
        editor.commit();
        // The settings section, if shown, redraws its switches from what was stored.
        if (currentFragment instanceof SettingFragment) {
            ((SettingFragment) currentFragment).refreshSettings();
        }
    }

    /**
     * Sends the watch its settings as the settings section stores them (on by default).
     */
    public void sendUserPref() {
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        StringBuilder flags = new StringBuilder();
        for (String key : WATCH_PREFS) {
            // A key never stored counts as on, so fresh preferences send "1^1^1^1^1^1".
            flags.append(flags.length() > 0 ? "^" : "").append(prefs.getBoolean(key, true) ? 1 : 0);
        }
        sendWatchMessage("/sendUserPref", flags.toString());
    }

    // Scores

    /**
     * The score of an exercise recorded with the watch: the rate Exercise.estimateCalories gives
     * for the user's stored sex, age and weight and the session's heart rate, over its seconds.
     */
    public int calculateCalorie(Exercise exercise) {
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        // getReps carries the session's heart rate, as HISTORY stores it.
        float rate = Exercise.estimateCalories(prefs.getInt("user_sex", 1), exercise.getReps(),
                UserMetrics.ageFromBirth(prefs.getString("user_birth", "")), getWeightKg(prefs));
        // End minus start in ms, divided by 1000: a rate of 0.2 over 90 000 ms gives 0.2 × 90000 /
        // 1000 = 18, with any fraction cut off.
        return (int) (rate * (exercise.getRestMillis() - exercise.getDurationMillis()) / 1000);
    }

    // The upload queue: the finished sessions from the watch (each with its score), the DTW files
    // it sends and the push token go to the server one request at a time, as ServerApi holds one,
    // and only once the start-up chain has finished. Each reply's callback sends the next.

    void startUploads() {
        // Only one request is out at a time; while one is, the next starts from its reply.
        if (!uploading) {
            sendNextExercise();
        }
    }

    public void sendNextExercise() {
        // Before start-up finishes this is false and everything waits. A due push token counts
        // only when there is a user id.
        uploading = startUpDone && (!pendingHistory.isEmpty() || !pendingFiles.isEmpty() || !pendingRequests.isEmpty()
                || pushTokenDue && userId != null);
        if (!uploading) {
            return;
        }
        if (!pendingHistory.isEmpty()) {
            // The callbacks drop the head once it is done with
            Exercise session = pendingHistory.get(0);
            // Intensity 0, the mark of a session from the watch, is sent as 1, and any other value
            // as 0.
            ServerApi.sendHistory(userId, session.getName(), session.getDescription(), session.getRepetitions(),
                    session.getDurationMillis(), session.getRestMillis(), session.getWeight(), session.getSets(),
                    session.getReps(), session.getIntensity() == 0 ? 1 : 0, new SendHistoryCallback(this, session));
        } else if (!pendingFiles.isEmpty()) {
            // Files leave the list as they are sent, while sessions stay until their callback
            // drops them.
            File file = pendingFiles.remove(0);
            ServerApi.uploadDtwData(userId, file.getPath(), file.getName(), new EmptyResponseHandler(this));
        } else if (!pendingRequests.isEmpty()) {
            pendingRequests.remove(0).run();
        } else {
            // Reached only with pushTokenDue set and a user id, since uploading is true and every
            // list is empty.
            sendPushToken();
        }
    }

    // The sections' server requests

    /**
     * A section's request waits its turn in the upload queue, as ServerApi holds one request at a
     * time; the callback of its last reply hands the queue on with sendNextExercise.
     */
    public void queueRequest(Runnable request) {
        pendingRequests.add(request);
        startUploads();
    }

    /**
     * Keeps a session the server took: in HISTORY and in the workout section's session.
     */
    void saveExercise(Exercise exercise) {
        // Index 0 puts the exercise first in the session; addExercise also writes it to HISTORY.
        workoutManager.addExercise(exercise, 0);
        // The workout section, if shown, adds it to its own list too.
        if (currentFragment instanceof WorkoutFragment) {
            ((WorkoutFragment) currentFragment).addExercise(exercise);
        }
    }

    /**
     * Keeps a scored session from the watch, and tells the watch it is kept.
     */
    void writeWorkoutLog(Exercise exercise) {
        saveExercise(exercise);
        // The answer echoes the session as "1^code^name^start^end^count^calorie^accuracy^heart
        // rate", the "/send_history" layout with the flag set to 1.
        sendWatchMessage("/complete_send_history", String.format("1^%s^%s^%d^%d^%d^%d^%d^%d", exercise.getName(),
                exercise.getDescription(), exercise.getDurationMillis(), exercise.getRestMillis(), exercise.getRepetitions(),
                exercise.getWeight(), exercise.getSets(), exercise.getReps()));
    }

    // Workout guide state

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    // Push messages

    /**
     * The registration service calls this on its worker thread; the token is taken on the main
     * thread, where the server requests start. ServerApi holds one request at a time, so the token
     * goes with the uploads (sendNextExercise), once the start-up chain has finished.
     */
    public void updatePushToken(final String token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pushToken = token;
                pushTokenDue = true;
                startUploads();
            }
        });
    }

    void sendPushToken() {
        // Cleared before the request, so a token that comes while the request is out sets it again
        // and is sent next.
        pushTokenDue = false;
        ServerApi.sendPushToken(userId, pushToken, new FragmentRefreshHandler(this));
    }
}
