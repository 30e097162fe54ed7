/*
 * Runs a wearable repetition tracker. It feeds filtered accelerometer and gyroscope readings into
 * a Tracker, and it exchanges messages, data items and channel files with a paired handheld
 * through a GoogleApiClient, while keeping exercise data and user settings in local storage.
 * onCreate builds the pager, speech engine, filters and tracker and asks for permissions; after
 * the client connects, refreshConnection and sendInitialData lead to loadOrRequestData, which
 * either asks the phone for a data set or loads ExerciseData.csv and unpacks images, and that in
 * turn starts the sync thread. Incoming messages are dispatched by path, and channel transfers
 * deliver a tar that is extracted into the dtw directory and reloaded. Static fields are shared
 * with other classes and are set in onCreate, and every setting lives in the "user_config"
 * preferences file.
 */
package com.DalvoMex.repeating.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.DalvoMex.Equipment;
import com.DalvoMex.SensorFilter;
import com.DalvoMex.Tracker;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.dtw.io.SampleFile;
import com.DalvoMex.repeating.AppConstants;
import com.DalvoMex.repeating.ExerciseManager;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Utils.PermissionChecker;
import com.DalvoMex.repeating.views.FragmentViewPager;
import com.DalvoMex.repeating.views.WaitDialog;
import com.DalvoMex.repeating.views.adapters.MainPagerAdapter;
import com.DalvoMex.repeating.views.fragments.SettingsFragment;
import com.DalvoMex.repeating.views.fragments.TrackingFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;

public class WearMainActivity extends WearableActivity implements SensorEventListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
            ChannelApi.ChannelListener, DataApi.DataListener, MessageApi.MessageListener {
    /**
     * Requested with code 100 in onCreate; if either is denied, the dialog in
     * onRequestPermissionsResult ends the activity.
     */
    private static final String[] requiredPermissions = new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.BODY_SENSORS"
    };
    /**
     * Set in onCreate, so these static fields are null until the first activity instance is
     * created; dtwDir is filesDir/dtw and imageDir is filesDir/image.
     */
    public static Context appContext;
    public static String dtwDir = null;
    public static String imageDir = null;

    /**
     * True between onResume and onPause.
     */
    public static boolean appResumed = true;

    private Typeface typeface = null;

    public static int userSex;
    public static float userWeight;
    public static int userAge;

    /**
     * Starts at 88 and is reset to 88 whenever setSensorsActive changes registration; sum and
     * sample count start at 88 and 1, so their average reads 88 before any real reading arrives.
     */
    public static int heartRate = 88;
    private boolean heartRateEnabled = true;
    int heartRateSum = 88;
    int heartRateSamples = 1;

    private SensorManager sensorManager = null;
    /**
     * Indexes 0 to 2 are the accelerometer axes and 3 to 5 the gyroscope axes; sampleTimes holds
     * the last accepted time in ms per channel for the 30 ms throttle in onSensorChanged.
     */
    private SensorFilter filters[] = new SensorFilter[6];
    private long sampleTimes[] = new long[6];

    private Sensor heartRateSensor;

    /**
     * Mirrors of stored preferences filled by loadUserPrefs; every flag defaults to true.
     */
    boolean vibrateCountEnabled = true;
    boolean vibrateNewTrackingEnabled = true;
    boolean vibrateExerciseEnabled = true;
    boolean soundExerciseEnabled = true;
    boolean soundCountEnabled = true;

    int tickCount = 0;
    int elapsedTicks = 0;

    float lastValue = 0.0f;

    WaitDialog waitDialog;
    boolean syncInProgress = false;
    /**
     * Started by startSyncThread and interrupted in onPause.
     */
    SyncThread syncThread = null;

    GoogleApiClient apiClient;
    /**
     * Tracks only the heart-rate registration made by setSensorsActive; the accelerometer and
     * gyroscope are registered separately in onResume.
     */
    private boolean sensorsRegistered = false;

    /**
     * Gates refreshConnection; it stays false until every requested permission is granted.
     */
    private boolean permissionsGranted = false;

    private boolean pendingSync = false;

    /**
     * Created lazily by showMessage and reused for every later message.
     */
    private Dialog progressDialog = null;
    private TextView messageView;

    TextToSpeech tts;
    boolean speechEnabled = true;
    /**
     * Passed to the Tracker constructor in onCreate.
     */
    private int trackerFlags = 0;
    public static ExerciseManager exerciseManager;

    GridViewPager pager;
    Fragment currentFragment;
    Tracker tracker;

    long sessionStart;

    /**
     * Builds a non-cancelable dialog whose only content is a TextView the first time it is called.
     * Later calls only replace the text and show the dialog if hidden, so repeated messages never
     * stack dialogs. It stays up until dismissDialog, which onChannelOpened calls when the first
     * data set starts arriving.
     */
    private void showMessage(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this);
            progressDialog.setCancelable(false);
            messageView = new TextView(this);
            progressDialog.setContentView(messageView);
        }

        messageView.setText(msg);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The presence of ExerciseData.csv decides the path. Without it the user is prompted and the
     * phone is asked via /request_dtw_set, and the data set then arrives on channel
     * /sendDTWDataSet, whose close handler loads and unpacks it. mkdir creates only the last
     * directory level, which is enough because filesDir already exists.
     */
    private void loadOrRequestData() {
        File file = new File(dtwDir);
        if (!file.exists()) file.mkdir();

        File dataFile = new File(dtwDir + "/ExerciseData.csv");
        if (!dataFile.exists()) {
            showMessage(getString(R.string.run_mobile_app_msg));
            sendMessage("/request_dtw_set", "");
        }
        else {
            loadExerciseData();
            unpackImageResources();
        }
    }

    /**
     * Reads the whole file into memory and sends the name bytes directly followed by the contents
     * as one payload on /send_dtw_data_file, with no separator or length field between them. A
     * missing file is skipped silently, and IO errors are only printed.
     */
    public void sendFile(String path) {
        try {
            File file = new File(path);

            if (file.exists()) {
                BufferedInputStream bis;
                bis = new BufferedInputStream(new FileInputStream(file));
                // The int cast limits the buffer to files under 2 GB.
                byte [] contents = new byte[(int) file.length()];
                bis.read(contents, 0, contents.length);
                bis.close();

                // The file name is sent in front of the file contents.
                byte [] data = new byte[contents.length + file.getName().length()];
                System.arraycopy(file.getName().getBytes(), 0, data, 0, file.getName().getBytes().length);
                System.arraycopy(contents, 0, data, file.getName().getBytes().length, contents.length);
                sendBytes("/send_dtw_data_file", data);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the version number in the asset img_res_version.dat with the stored
     * img_res_version, which defaults to 0, and extracts the bundled tar only when the asset is
     * newer. Example: asset "1.2" and stored 1.0 extract and store 1.2; on the next launch 1.2 <=
     * 1.2 skips extraction. The version is saved only after every entry is written, so a failure
     * midway retries the next time. On an IOException the sync thread is not started from here.
     */
    private void unpackImageResources() {
        SharedPreferences prefs = getSharedPreferences("user_config", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        AssetManager assets = getAssets();

        try {
            InputStream is = assets.open("img_res_version.dat");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            float appVersion = Float.valueOf((new String(buffer)).trim());

            float version = prefs.getFloat("img_res_version", 0);
            if (appVersion <= version) {
                startSyncThread();
                return;
            }

            is = assets.open("wear_img_res.tar");
            File file = new File(imageDir);
            if (!file.exists()) file.mkdir();

            TarInputStream tarStream = new TarInputStream(new BufferedInputStream(is));
            TarEntry entry;
            while ((entry = (TarEntry) tarStream.getNextEntry()) != null) {
                // The "." entry names the archive's root directory and has no contents to write.
                if (entry.getName().equalsIgnoreCase(".")) continue;

                final String absoluteFilePath = String.format("%s/%s", imageDir, entry.getName());
                // Canonical-path check: an entry such as "../x" that would land outside imageDir
                // is skipped instead of written.
                if (!isInsideDirectory(new File(imageDir), new File(absoluteFilePath))) continue;
                FileOutputStream fos = new FileOutputStream(absoluteFilePath);
                BufferedOutputStream dos = new BufferedOutputStream(fos);

                int count;
                byte data[] = new byte[1024];
                // read returns -1 at the end of the current entry, not of the archive, so this
                // loop copies exactly one entry.
                while ((count = tarStream.read(data)) != -1) {
                    dos.write(data, 0, count);
                }

                dos.flush();
                dos.close();
            }
            tarStream.close();

            editor.putFloat("img_res_version", appVersion);
            editor.commit();

            startSyncThread();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * isShowing is checked on the calling thread, and show is posted to the main looper, so
     * callers on any thread can use it.
     */
    private void showWaitDialog() {
        if (!waitDialog.isShowing()) {
            new Handler(getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.show();
                    }
                }
            );
        }
    }

    /**
     * Mirrors showWaitDialog: the check runs on the calling thread and dismiss runs on the main
     * looper.
     */
    private void hideWaitDialog() {
        if (waitDialog.isShowing()) {
            new Handler(getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                    }
                }
            );
        }
    }

    /**
     * Rebuilds ExerciseData.csv from the in-memory exercise list, leaving out rows whose value
     * matches case-insensitively. Rows use the format loadExerciseData reads:
     * value|label|speed|weight|distance followed by six samples. It then removes that exercise's
     * own csv, notifies the phone with /delete_exercise and reloads, so AppConstants and the
     * tracker see the change; the reload runs even if writing failed.
     */
    private void deleteExercise(String value) {
        Equipment[] data = AppConstants.getInstance().getExercises();
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<data.length; i++) {
            if (data[i].getValue().equalsIgnoreCase(value)) continue;

            String exer = String.format("%s|%s|%f|%f|%f", data[i].getValue(), data[i].getLabel(),
                    data[i].getSpeed(), data[i].getWeight(), data[i].getDistance());
            // %f follows the default locale, so with decimal commas a value such as "1,500000"
            // becomes "1.500000", which Float.parseFloat in loadExerciseData accepts.
            exer = exer.replaceAll(",", ".");

            sb.append(exer);
            for (int j=0; j<data[i].getSamples().length; j++) {
                // A pipe goes before each sample, so a row ends with its last sample and has no
                // trailing separator.
                if (j < data[i].getSamples().length) sb.append("|");

                String tmp = String.format("%f", data[i].getSamples()[j]);
                tmp = tmp.replace(",", ".");
                sb.append(tmp);
            }
            sb.append("\n");
        }

        try {
            File file = new File(String.format("%s/ExerciseData.csv", dtwDir));
            if (file.exists())
                file.delete();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(sb.toString().getBytes(), 0, sb.toString().getBytes().length);
            fos.flush();
            fos.close();

            // The per-exercise sample file is dtwDir/value.csv, the same name loadExerciseData
            // looks for.
            File csv = new File(String.format("%s/%s.csv", dtwDir, value));
            if (csv.exists()) csv.delete();

            sendMessage("/delete_exercise", value);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        loadExerciseData();
    }

    /**
     * Expects "sex^weight^age", for example "1^72,5^34", which stores sex 1, weight 72.5 and age
     * 34. With fewer than three fields nothing is stored, but the profile is still reloaded. A
     * non-numeric field throws NumberFormatException out of the message handler.
     */
    void saveUserInfo(String value) {
        String [] array = value.split("\\^");
        if (array.length > 2) {
            SharedPreferences pref = getSharedPreferences("user_config", 0);
            SharedPreferences.Editor edit = pref.edit();

            edit.putInt("user_sex", Integer.valueOf(array[0]));
            edit.putFloat("user_weight", Float.valueOf(array[1].replace(",", ".")));
            edit.putInt("user_age", Integer.valueOf(array[2]));
            edit.commit();
        }

        loadUserInfo();
    }

    /**
     * Each ^-separated field above 0 means true, in the same order sendUserPrefs writes: heart
     * rate, vibrate count, vibrate new tracking, vibrate exercise, sound count, sound exercise.
     * After committing, it reloads the fields and refreshes the settings page if that page is
     * showing.
     */
    void saveUserPrefs(String s) {
        String [] array = s.split("\\^");

        if (array.length > 3) {
            SharedPreferences pref = getSharedPreferences("user_config", 0);
            SharedPreferences.Editor edit = pref.edit();

            boolean enableHeartRate = Integer.valueOf(array[0]) > 0? true: false;
            boolean vibrateCount = Integer.valueOf(array[1]) > 0? true: false;
            boolean vibrateNewTracking = Integer.valueOf(array[2]) > 0? true: false;
            boolean vibrateExercise = Integer.valueOf(array[3]) > 0? true: false;
            boolean soundCount = Integer.valueOf(array[4]) > 0? true: false;
            boolean soundExercise = Integer.valueOf(array[5]) > 0? true: false;

            edit.putBoolean("enable_heartrate", enableHeartRate);
            edit.putBoolean("vibrate_count", vibrateCount);
            edit.putBoolean("vibrate_new_tracking", vibrateNewTracking);
            edit.putBoolean("vibrate_exercise_switch", vibrateExercise);
            edit.putBoolean("sound_wear_count", soundCount);
            edit.putBoolean("sound_wear_exercise", soundExercise);

            edit.commit();
            loadUserPrefs();

            if (currentFragment instanceof SettingsFragment) {
                SettingsFragment prefFragment = (SettingsFragment) currentFragment;
                prefFragment.refreshPreferences();
            }
        }
    }

    /**
     * Encodes the stored flags as 1 or 0 in a fixed order; with no stored values every default is
     * true, giving "1^1^1^1^1^1". It sends /send_user_pref and then copies the values into the
     * fields.
     */
    public void sendUserPrefs() {
        SharedPreferences pref = getSharedPreferences("user_config", 0);
        boolean enableHeartRate = pref.getBoolean("enable_heartrate", true);
        boolean vibrateCount = pref.getBoolean("vibrate_count", true);
        boolean vibrateNewTracking = pref.getBoolean("vibrate_new_tracking", true);
        boolean vibrateExercise = pref.getBoolean("vibrate_exercise_switch", true);
        boolean soundCount = pref.getBoolean("sound_wear_count", true);
        boolean soundExercise = pref.getBoolean("sound_wear_exercise", true);

        int value1 = enableHeartRate? 1: 0;
        int value2 = vibrateCount? 1: 0;
        int value3 = vibrateNewTracking? 1: 0;
        int value4 = vibrateExercise? 1: 0;
        int value5 = soundCount? 1: 0;
        int value6 = soundExercise? 1: 0;

        String s = String.format("%d^%d^%d^%d^%d^%d", value1, value2, value3, value4, value5, value6);
        sendMessage("/send_user_pref", s);

        loadUserPrefs();
    }

    /**
     * Defaults match sendUserPrefs; heartRateEnabled loaded here is what setSensorsActive checks.
     */
    public void loadUserPrefs() {
        SharedPreferences pref = getSharedPreferences("user_config", 0);
        heartRateEnabled = pref.getBoolean("enable_heartrate", true);
        vibrateCountEnabled = pref.getBoolean("vibrate_count", true);
        vibrateNewTrackingEnabled = pref.getBoolean("vibrate_new_tracking", true);
        vibrateExerciseEnabled = pref.getBoolean("vibrate_exercise_switch", true);
        soundExerciseEnabled = pref.getBoolean("sound_wear_exercise", true);
        soundCountEnabled = pref.getBoolean("sound_wear_count", true);
    }

    /**
     * Defaults are sex 1 and age 30. Any weight below 1, including the missing-value default 0,
     * becomes 70 for sex 1 and 55 otherwise; for example sex 2 with weight 0 yields 55.
     */
    void loadUserInfo() {
        SharedPreferences pref = getSharedPreferences(
                "user_config", Context.MODE_PRIVATE);
        userSex = pref.getInt("user_sex", 1);
        userAge = pref.getInt("user_age", 30);
        userWeight = pref.getFloat("user_weight", 0);

        if (userWeight < 1) {
            if (userSex == 1) userWeight = 70.f;
            else userWeight = 55.f;
        }
    }

    /**
     * Each line holds 11 pipe-separated fields: value, label, speed, weight, distance and six
     * samples. If the first line has fewer fields (an empty file gives one empty line), the file
     * is overwritten with a single placeholder row, and that row is used. Each exercise also gets
     * a SampleFile when dtwDir/value.csv exists. The list is stored in AppConstants and pushed to
     * the tracker when one exists.
     */
    void loadExerciseData() {
        try {
            String dataFilePath = dtwDir + "/ExerciseData.csv";
            File dataFile = new File(dataFilePath);

            FileInputStream fis = new FileInputStream(dataFile);
            byte [] data = new byte[fis.available()];
            fis.read(data);
            fis.close();

            String content = new String(data);

            String [] array = content.split("\n");

            if (array.length > 0 && array[0].split("\\|").length < 11) {
                FileOutputStream fos = new FileOutputStream(dataFile);

                String s = "s0000000|None|0|0|0|0|0|0|0|0|0";
                fos.write(s.getBytes(), 0, s.getBytes().length);
                fos.flush();
                fos.close();

                // The placeholder has no newline, so the split yields exactly one row.
                array = s.split("\n");
            }

            Equipment[] equipments = new Equipment[array.length];
            for (int i=0; i<array.length; i++) {
                String [] tokens = array[i].split("\\|");

                Equipment e = new Equipment();
                e.setValue(tokens[0]);
                e.setLabel(tokens[1]);
                e.setSpeed(Float.parseFloat(tokens[2].replace(",", ".")));
                e.setWeight(Float.parseFloat(tokens[3].replace(",", ".")));
                e.setDistance(Float.parseFloat(tokens[4].replace(",", ".")));

                System.out.printf("%s, %s, %f, %f, %f", e.getValue(), e.getLabel(), e.getSpeed(), e.getWeight(), e.getDistance());

                float [] samples = new float[6];
                for (int j=0; j<samples.length; j++) {
                    // Samples come from fields 5 to 10, with commas turned into periods before
                    // parsing.
                    samples[j] = Float.valueOf(tokens[j+5].replace(",", "."));
                    System.out.printf(", %f", samples[j]);
                }
                System.out.printf("\n");

                e.setSamples(samples);

                File csvFile = new File(String.format("%s/%s.csv", dtwDir, e.getValue()));
                if (csvFile.exists()) {
                    SampleFile sampleFile = new SampleFile(csvFile);
                    e.setSampleFile(sampleFile);
                }

                equipments[i] = e;
            }

            AppConstants.getInstance().setExercises(equipments);

            if (tracker != null) {
                tracker.setExercises(AppConstants.getInstance().getExercises());
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;

        // Both directories must be set before anything that reads or writes exercise files.
        dtwDir = String.format("%s/dtw", getApplicationContext().getFilesDir().getPath());
        imageDir = String.format("%s/image", getApplicationContext().getFilesDir().getPath());

        waitDialog = new WaitDialog(this);

        // The typeface must exist before setContentView, because the overridden setContentView
        // applies it.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        }

        setContentView(R.layout.activity_main);

        pager = (FragmentViewPager) findViewById(R.id.pager);
        pager.setOnApplyWindowInsetsListener(new AppWindowInsetsListener(this));
        pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int row, int column, float rowOffset, float columnOffset,
                                       int rowOffsetPixels, int columnOffsetPixels) {

            }

            @Override
            public void onPageSelected(int row, int column) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.US);
                }
            }
        });

        pager.setAdapter(new MainPagerAdapter(this, getFragmentManager()));

        // The pager opens on column 1 after a one-second delay posted to this thread's handler,
        // not immediately.
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {

                int startPage = 1;

                pager.setCurrentItem(startPage, 0);
            }
        };

        new Handler().postDelayed(
                mRunnable, 1000);

        // Only built here; connect is called in onResume and startSyncThread.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        heartRateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);

        loadUserPrefs();

        exerciseManager = new ExerciseManager(this);

        // All six filters share the same parameters; slot i filters accelerometer axis i and slot
        // i+3 filters gyroscope axis i.
        for (int i=0; i<3; i++) {
            filters[i] = new SensorFilter(0.25f, 0.015f);
            filters[i+3] = new SensorFilter(0.25f, 0.015f);
        }

        // Built with whatever exercises AppConstants holds now; loadExerciseData later replaces
        // them through tracker.setExercises.
        this.tracker = new Tracker(dtwDir, this.trackerFlags, AppConstants.getInstance().getExercises(),
                new TrackerListener(this));

        // While permissions are missing, permissionsGranted stays false and refreshConnection does
        // nothing until onRequestPermissionsResult grants them; code 100 matches the case handled
        // there.
        if (new PermissionChecker(this).hasMissingPermissions(requiredPermissions)) {
            permissionsGranted = false;
            Toast.makeText(this, getResources().getString(R.string.require_permission_msg),
                    Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(this, requiredPermissions, 100);
        }
        else {
            permissionsGranted = true;
        }

        // Keeps the activity shown in ambient mode; onEnterAmbient and onExitAmbient forward the
        // state to TrackingFragment.
        setAmbientEnabled();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        TrackingFragment.getInstance().setAmbientMode(true);
    }

    @Override
    public void onExitAmbient() {
        TrackingFragment.getInstance().setAmbientMode(false);
        super.onExitAmbient();
    }

    /**
     * Permission is treated as granted only if every entry is PERMISSION_GRANTED; an empty result
     * array leaves isGranted true because the loop never runs. On success the connection is
     * refreshed straight away.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int [] grantResults) {
        switch (requestCode) {
            case 100: {
                boolean isGranted = true;

                if (grantResults.length > 0) {
                    for (int i=0; i<grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isGranted = false;
                            break;
                        }
                    }
                }

                if (isGranted) {
                    this.permissionsGranted = true;
                    refreshConnection();
                }
                else {
                    // On denial, a non-cancelable dialog appears whose only button finishes the
                    // activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.permission_deny_msg));
                    builder.setPositiveButton(getResources().getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    finish();
                                }
                            }
                    );

                    builder.show();
                }
            }
            break;

            default: break;
        }
    }

    /**
     * Hides the wait dialog and, when permissions are granted, posts ConnectionRefreshTask to the
     * main looper after 200 ms.
     */
    private void refreshConnection() {
        hideWaitDialog();

        if (permissionsGranted) {
            new Handler(getMainLooper()).postDelayed(new ConnectionRefreshTask(this), 200);
        }
    }

    /**
     * Posted to the main looper so callers on background threads can update the dialog.
     */
    private void updateWaitDialog(final boolean busy) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                waitDialog.setContentBusy(busy);
            }
        });
    }

    /**
     * Connects the client if needed, clears the busy state of the wait dialog and reloads the user
     * profile before the sync thread starts.
     */
    private void startSyncThread() {
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
        updateWaitDialog(false);

        loadUserInfo();

        // start() fails on a missing or finished thread; a fresh one is started then.
        try {
            if (syncThread == null || !syncThread.isAlive()) {
                syncThread.start();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            syncThread = null;
            syncThread = new SyncThread(this);
            syncThread.start();
        }
    }

    /**
     * Acts only when heart rate is enabled and the requested state differs from the current one.
     * Each change resets heartRate to 88. The 1000 passed to registerListener is a sampling period
     * in microseconds.
     */
    void setSensorsActive(boolean active) {
        if (heartRateEnabled && sensorsRegistered != active) {
            sensorsRegistered = active;
            heartRate = 88;

            if (active) {
                sensorManager.registerListener(this, heartRateSensor, 1000);
            }
            else {
                sensorManager.unregisterListener(this, heartRateSensor);
            }
        }
    }


    /**
     * Accelerometer and gyroscope run at the fastest rate; onSensorChanged thins them to roughly
     * one accepted sample per 30 ms per channel.
     */
    @Override
    protected void onResume() {
        super.onResume();

        appResumed = true;

        if (!apiClient.isConnected()) {
            apiClient.connect();
        }

        sensorManager.registerListener(
                WearMainActivity.this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);

        sensorManager.registerListener(
                this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                SensorManager.SENSOR_DELAY_FASTEST
        );
    }

    @Override
    protected void onPause() {
        appResumed = false;

        // Removes every sensor registered to this listener, the heart-rate sensor included.
        sensorManager.unregisterListener(this);

        // Interrupts the sync thread; startSyncThread starts a new one later if the old thread has
        // ended.
        if (syncThread != null && !syncThread.isInterrupted()) {
            syncThread.interrupt();
        }

        super.onPause();
    }

    /**
     * Inflates without a parent and applies the Roboto typeface only to direct TextView children;
     * nested text views keep their own typeface.
     */
    @Override
    public void setContentView(int layoutResID) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);

        int len = view.getChildCount();
        for (int k=0; k<len; k++) {
            View v = view.getChildAt(k);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTypeface(typeface);
            }
        }

        super.setContentView(view);
    }


    /**
     * When connected, the phone is told through /on_disconnected; otherwise the tracker is reset
     * locally.
     */
    public void handleDisconnect() {
        if (apiClient.isConnected())
            sendMessage("/on_disconnected", "");
        else
            resetTracker();
    }

    /**
     * Closes any open tracker session first, then posts TrackerResetTask to the main looper after
     * 500 ms.
     */
    void resetTracker() {
        if (tracker.session != null) {
            tracker.session.close();
        }

        new Handler(getMainLooper()).postDelayed(
                new TrackerResetTask(this), 500
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Records the session start time in AppConstants each time the activity becomes visible.
        AppConstants.getInstance().setStartTime(System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        // Listeners are removed before disconnecting; onConnected adds them again on the next
        // connection.
        Wearable.MessageApi.removeListener(apiClient, this);
        Wearable.ChannelApi.removeListener(apiClient, this);

        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared AppConstants instance field and shuts down the speech engine.
        AppConstants.instance = null;
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    /**
     * Vibrates for the given number of milliseconds.
     */
    public void vibrate2(long duration) {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }

    /**
     * QUEUE_FLUSH drops anything still queued. Below API 21 the older overload without an
     * utterance id is used.
     */
    public void speak(String text) {
        if (speechEnabled) {
            if (Build.VERSION.SDK_INT < 21) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
            else {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        }
    }

    /**
     * Encodes, separated by ^: enabled flag, code, type, label, speed, number, weight, body part,
     * distance. /complete_send_history parses this same order from index 1 to 8. The message is
     * sent on its own thread through HistorySendTask.
     */
    void sendHistory(WorkoutCode code, boolean enabled) {
        String userConfig = String.format("%d^%s^%s^%d^%d^%d^%d^%d^%d", (enabled? 1: 0), code.getCode(), code.getType(), code.getLabel(), code.getSpeed(),
                code.getNumber(), code.getWeight(), code.getBodyPart(), code.getDistance());

        new Thread(new HistorySendTask(this, userConfig)).start();
    }


    /**
     * Sends a /sendData message first and then puts the data item; the result goes to
     * DataItemCallback.
     */
    void sendDataRequest(PutDataMapRequest request) {
        sendMessage("/sendData", "");

        PutDataRequest mPutDataRequest = request.asPutDataRequest();
        DataItemCallback dataItemResult = new DataItemCallback(this);

        // Send the data request
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(apiClient, mPutDataRequest);
        pendingResult.setResultCallback(dataItemResult);
    }

    /**
     * Puts the current count from AppConstants under "key.count" at path "/count".
     */
    public void sendCount() {
        PutDataMapRequest dataMap = PutDataMapRequest.create("/count");

        // Add data to the request
        dataMap.getDataMap().a("key.count", AppConstants.getInstance().getCount());

        sendDataRequest(dataMap);
    }

    /**
     * Accelerometer values are scaled by 2.5 and gyroscope values by 3.0 before filtering. A
     * channel accepts a reading only if more than 30 ms have passed since its last accepted one:
     * readings at 1000, 1020 and 1031 ms keep 1000 and 1031. sampleTimes starts at 0, so the first
     * reading on every channel is always accepted.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long absolute = System.currentTimeMillis();
            int k;

            for (int i=0; i<3; i++) {
                if (absolute - sampleTimes[i] > 30) {
                    k = i;

                    float value = filters[k].filter(sensorEvent.values[i] * 2.5f);
                    tracker.sensorInput.update(k, value);
                    sampleTimes[k] = absolute;
                }
            }
        }
        else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            long absolute = System.currentTimeMillis();
            int k;

            for (int i=0; i<3; i++) {
                k = i + 3;
                if (absolute - sampleTimes[k] > 30) {
                    float value = filters[k].filter(sensorEvent.values[i] * 3.0f);
                    tracker.sensorInput.update(k, value);
                    sampleTimes[k] = absolute;
                }
            }
        }
        else if (sensorEvent.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            // Only readings that differ from the current value count: starting at 88, a reading of
            // 92 makes the sum 180 over 2 samples, and a repeated 92 is ignored. Each change
            // updates the tracking page if it is showing and is sent as /sendHeartRate.
            if (WearMainActivity.heartRate != (int)sensorEvent.values[0]) {
                WearMainActivity.heartRate = (int)sensorEvent.values[0];
                heartRateSum += WearMainActivity.heartRate;
                heartRateSamples++;

                if (currentFragment instanceof TrackingFragment) {
                    ((TrackingFragment) currentFragment).setHeartRate((int)sensorEvent.values[0]);
                }

                sendMessage("/sendHeartRate", String.valueOf((int)sensorEvent.values[0]));
            }
        }
    }

    /**
     * Every call starts its own thread, so two calls made in a row are not guaranteed to be sent
     * in call order.
     */
    public void sendBytes(final String path, final byte [] data) {
        new Thread(new SendBytesTask(this, path, data)).start();
    }

    /**
     * One new thread per message through SendMessageTask; the same ordering rule as sendBytes
     * applies.
     */
    public void sendMessage(final String path, final String msg) {
        new Thread(new SendMessageTask(this, path, msg)).start();
    }

    /**
     * Order: load or request exercise data, send total duration, ask for the user profile, push
     * the stored preferences, and send the device as "model|sdk". Every stored workout is then
     * replayed to the phone with the enabled flag 0.
     */
    final void sendInitialData() {
        loadOrRequestData();

        sendMessage("/send_total_duration", String.valueOf(AppConstants.getInstance().getTotalDuration()));
        sendMessage("/request_user_info", "");
        sendUserPrefs();
        sendMessage("/send_device", String.format("%s|%d", Build.MODEL, Build.VERSION.SDK_INT));

        ArrayList<WorkoutCode> list = exerciseManager.getExercises();
        for (int k=0; k<list.size(); k++) {
            sendHistory(list.get(k), false);
        }
    }

    /**
     * Registers the message and channel listeners removed in onStop, announces /on_connected and
     * refreshes the connection.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Wearable.MessageApi.addListener(apiClient, this);
        Wearable.ChannelApi.addListener(apiClient, this);

        sendMessage("/on_connected", "connect");

        refreshConnection();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("Api callback", "onConnectionSuspended ");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Api callback", "onConnectionFailed ");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Log.d("Api callback", "onDataChanged ");
    }

    /**
     * Dispatches on the path, ignoring case; the payload is decoded as a string with the platform
     * default charset. Paths that match no branch are ignored.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        final String path = messageEvent.getPath();
        final String msg = new String(messageEvent.getData());

        Log.d("WearApp", "Path : " + path + " Data : " + msg);

        // Replies with the current client state and refreshes only when still connected.
        if (path.equalsIgnoreCase("/check_connection")) {
            if (!apiClient.isConnected()) {
                sendMessage("/on_disconnected", "");
            }
            else {
                sendMessage("/on_connected", "");
                refreshConnection();
            }
        }

        else if (path.equalsIgnoreCase("/stop_activity")) {
            handleDisconnect();
        }

        else if (path.equalsIgnoreCase("/set_recording_mode")) {
            // Mode 0 stops recording and shows "Tracking Complete" or "Cancel Tracking" depending
            // on tracker.completed, with a 500 ms vibration when enabled. Any other number starts
            // recording. Both branches reset the page to the placeholder exercise s0000000 and
            // count 0, but only when the tracking page is showing.
            int mode = Integer.parseInt(msg);
            if (mode == 0) {
                if (currentFragment instanceof TrackingFragment) {
                    TrackingFragment fragment = (TrackingFragment) currentFragment;

                    fragment.setExercise("s0000000");
                    fragment.setCount(0);

                    if (tracker.completed) {
                        fragment.setStatus("Tracking Complete");

                        if (vibrateNewTrackingEnabled)
                            vibrate2(500);
                    }
                    else {
                        fragment.setStatus("Cancel Tracking");

                        if (vibrateNewTrackingEnabled)
                            vibrate2(500);
                    }
                }

                tracker.setRecording(false);
            }
            else {
                tracker.setRecording(true);

                if (currentFragment instanceof TrackingFragment) {
                    TrackingFragment fragment = (TrackingFragment) currentFragment;
                    fragment.setExercise("s0000000");
                    fragment.setStatus("Tracking");
                    fragment.setCount(0);
                }
            }
        }

        else if (path.equalsIgnoreCase("/sendCustomData")) {
            // Expects exactly two pipe-separated parts, passed to the tracker in order.
            String [] token = msg.split("\\|");
            tracker.addCustomData(token[0], token[1]);
        }

        else if (path.equalsIgnoreCase("/deleteExercise")) {
            deleteExercise(msg);
        }

        else if (path.equalsIgnoreCase("/sendUserInfo")) {
            saveUserInfo(msg);
        }

        else if (path.equalsIgnoreCase("/sendUserPref")) {
            saveUserPrefs(msg);
        }

        else if (path.equalsIgnoreCase("/complete_send_history")) {
            // Parses the layout written by sendHistory; field 0, the enabled flag, is not read.
            // The WorkoutCode constructor takes number before label and speed, which differs from
            // the message order.
            String [] array = msg.split("\\^");

            String code = array[1];
            String type = array[2];
            long label = Long.parseLong(array[3]);
            long speed = Long.parseLong(array[4]);
            int number = Integer.parseInt(array[5]);
            int weight = Integer.parseInt(array[6]);
            int bodyPart = Integer.parseInt(array[7]);
            int distance = Integer.parseInt(array[8]);

            WorkoutCode workoutCode = new WorkoutCode(code, type, number, label, speed, weight, bodyPart,
                    distance, 0);

            exerciseManager.addExercise(workoutCode);
        }
    }


    /**
     * /sendDTWDataSet is the first data set: the "run the mobile app" message is dismissed, the
     * wait dialog appears and /start_sync is sent. /sendForceDTWDataSet also deletes every file
     * directly in dtwDir before receiving. Both paths receive into dtw.tar; extraction waits for
     * onChannelClosed.
     */
    @Override
    public void onChannelOpened(Channel channel) {
        File targetFile = null;
        if (channel.getPath().equals("/sendDTWDataSet")) {
            dismissDialog();
            showWaitDialog();
            sendMessage("/start_sync", "");

            targetFile = new File(String.format("%s/dtw.tar", dtwDir));
        }
        else if (channel.getPath().equals("/sendForceDTWDataSet")) {
            showWaitDialog();
            sendMessage("/start_sync", "");

            File listDir = new File(dtwDir);
            if (listDir.exists() && listDir.isDirectory()) {
                File [] files = listDir.listFiles();
                if (files != null) {
                    for (int i=0; i<files.length; i++) files[i].delete();
                }
            }

            targetFile = new File(String.format("%s/dtw.tar", dtwDir));
        }

        if (targetFile != null) {
            try {
                // Makes sure dtw.tar exists before the transfer; an IOException here is ignored.
                targetFile.createNewFile();
            }
            catch (IOException ex) {

            }
        }

        // The false flag means the received data overwrites the file instead of appending.
        channel.receiveFile(apiClient, Uri.fromFile(targetFile), false);
    }

    /**
     * Runs for any close reason. Both paths extract dtw.tar into dtwDir, hide the wait dialog,
     * report completion and reload exercise data. Only the first-time sync then unpacks images,
     * which in turn starts the sync thread.
     */
    @Override
    public void onChannelClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        if (channel.getPath().equals("/sendDTWDataSet")) {
            untarFile(dtwDir, "dtw.tar");
            hideWaitDialog();
            sendMessage("/complete_sync", "");
            loadExerciseData();

            unpackImageResources();
        }
        else if (channel.getPath().equals("/sendForceDTWDataSet")) {
            untarFile(dtwDir, "dtw.tar");
            hideWaitDialog();
            sendMessage("/complete_force_sync", "");

            loadExerciseData();
        }
    }

    /**
     * Every close reason is accepted without action.
     */
    @Override
    public void onInputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        switch (closeReason) {
            case CLOSE_REASON_LOCAL_CLOSE:
                break;
            case CLOSE_REASON_NORMAL:
                break;
            case CLOSE_REASON_DISCONNECTED:
                break;
            case CLOSE_REASON_REMOTE_CLOSE:
                break;
        }
    }

    /**
     * Every close reason is accepted without action.
     */
    @Override
    public void onOutputClosed(Channel channel, int closeReason, int appSpecificErrorCode) {
        switch (closeReason) {
            case CLOSE_REASON_LOCAL_CLOSE:
                break;
            case CLOSE_REASON_NORMAL:
                break;
            case CLOSE_REASON_DISCONNECTED:
                break;
            case CLOSE_REASON_REMOTE_CLOSE:
                break;
        }
    }

    /**
     * Extracts every entry of path/fileName into path as files, overwriting files of the same name
     * and keeping the tar itself. The "." entry and any entry resolving outside path are skipped.
     */
    private void untarFile(String path, String fileName) {
        try {
            String destPath = String.format("%s/%s", path, fileName);
            TarInputStream tarStream = new TarInputStream(
                    new BufferedInputStream(new FileInputStream(destPath)));

            TarEntry entry;

            while ((entry = (TarEntry) tarStream.getNextEntry()) != null) {
                if (entry.getName().equalsIgnoreCase(".")) continue;

                final String absoluteFilePath = String.format("%s/%s", path, entry.getName());
                if (!isInsideDirectory(new File(path), new File(absoluteFilePath))) continue;

                FileOutputStream fos = new FileOutputStream(absoluteFilePath);
                BufferedOutputStream dos = new BufferedOutputStream(fos);

                int count;
                byte data[] = new byte[1024];
                while ((count = tarStream.read(data)) != -1) {
                    dos.write(data, 0, count);
                }

                dos.flush();
                dos.close();
            }
            tarStream.close();
        }

        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The appended separator stops a sibling
     * prefix match: base /data/dtw gives prefix "/data/dtw/", so /data/dtw/a.csv passes and
     * /data/dtw2/a does not. The base directory itself is never counted as inside.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
}
