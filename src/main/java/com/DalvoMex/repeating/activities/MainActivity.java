package com.DalvoMex.repeating.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.AnalyticsApplication;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.fragments.NavigationDrawerFragment;
import com.DalvoMex.repeating.fragments.PositionListener;
import com.DalvoMex.repeating.fragments.RankingFragment;
import com.DalvoMex.repeating.fragments.WorkoutFragment;
import com.facebook.CallbackManager;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.o;
import com.facebook.FacebookSdk;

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

    // Profile dialog
    Dialog profileDialog;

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
            case 0: fragment = WorkoutFragment.getInstance(this); break;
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

    public void showProfileDialog() {
        if (profileDialog != null) {
            showActivityDialog(profileDialog);
        }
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
     * Has the watch track a new exercise under the code and label the user picked.
     */
    public void startTracking(String code, String label) {
        sendWatchMessage("/sendCustomData", String.format("%s|%s", code, label));
    }

    // Scores

    /**
     * The score of an exercise recorded with the watch: the calories it counted.
     */
    public int calculateCalorie(Exercise exercise) {
        return exercise.getWeight();
    }

    // Workout guide state

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
