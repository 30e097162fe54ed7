package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.google.android.gms.wearable.Watch;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/**
 * The watch, played through the wearable stand-in, with a signed-in user of the stub server. The
 * server requests are queued and run one by one, with the main looper in between.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    private final List<Runnable> requests = new ArrayList<>();
    private StubServer server;
    private String base;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        server = new StubServer(0, new File("stubs/server/data"));
        base = "http://127.0.0.1:" + server.getPort();
        ServerApi.setBaseUrl(base);
        AppState.setExercises(null);
        post("/user/sign", "social=1&token=ann");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("show_intro", true).putString("user_id", "1").putInt("user_sex", 1)
                .putString("user_weight", "70.00|kg").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("stand_ins", Context.MODE_PRIVATE).edit()
                .putBoolean("watch_paired", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        settle();
        // AppState is static: the tests after these start with no watch workout
        AppState.setActive(false);
        AppState.setPaused(false);
        controller.pause().stop().destroy();
        server.stop();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!requests.isEmpty()) {
            requests.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The watch sends a message, which the phone takes on its main looper. */
    private void watch(String path, String message) {
        Watch.of(main).sendMessage(path, message.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the watch to receive a message or file on the path; its text, or null. */
    private String received(String path) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Watch.Sent sent : Watch.of(main).getSent()) {
                if (sent.path.equals(path)) {
                    return new String(sent.data);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int watchIcon() {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_watch)).getDrawable()).getCreatedFromResId();
    }

    private static String record(long start, int seconds, int count, int heartRate) {
        return String.format("1^s0005306^Push-up^%d^%d^%d^6^85^%d", start, start + seconds * 1000L, count, heartRate);
    }

    @Test
    public void aWorkoutShowsTheWatchsCountScoreHeartRateAndTimeAndEndsInItsResult() throws Exception {
        settle();
        View workout = main.currentFragment.getView();
        workout.findViewById(R.id.play_pause_view).performClick();
        assertEquals("", received("/start_activity"));
        watch("/on_connected", "connect");
        assertTrue(AppState.isActive());
        assertEquals(R.drawable.ic_watch_on, watchIcon());

        watch("/send_total_duration", "65000");
        watch("/sendHeartRate", "95");
        watch("/send_score", "85");
        Bundle count = new Bundle();
        count.putInt("key.count", 5);
        Watch.of(main).putDataItem("/count", count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("5", text(workout, R.id.textView_workInfo_count));
        assertEquals("95", text(workout, R.id.textView_workInfo_heartrate));
        assertEquals("85", text(workout, R.id.textView_accuracy));
        assertEquals("01:05", text(workout, R.id.textView_duration));

        // 60 s at 100 bpm for a man of 70 kg (no birth date: age 0) scores 31
        watch("/send_history", record(System.currentTimeMillis() - 60000, 60, 12, 100));
        settle();
        workout.findViewById(R.id.play_pause_view).performClick();
        assertEquals("", received("/stop_activity"));
        watch("/on_disconnected", "");
        assertFalse(AppState.isActive());
        assertEquals(R.drawable.ic_watch_off, watchIcon());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("12", text(result, R.id.tv_result_count));
        assertEquals("+ 31", text(result, R.id.tv_result_score));
    }

    @Test
    public void sessionsWaitForTheStartUpAreUploadedScoredAndKeptAndANullReplyDropsOneAndTheQueueGoesOn() throws Exception {
        long start = System.currentTimeMillis() - 3600000;
        watch("/send_history", record(start, 60, 12, 100));
        settle();
        assertTrue(main.startUpDone);
        assertTrue(post("/rank/info", "user_id=1").contains("\"score\":31"));
        assertEquals(record(start, 60, 12, 100), received("/complete_send_history"));

        ServerApi.setBaseUrl("http://127.0.0.1:9");
        watch("/send_history", record(start + 600000, 30, 8, 90));
        ServerApi.setBaseUrl(base);
        watch("/send_history", record(start + 1200000, 30, 10, 90));
        settle();
        ArrayList<Exercise> history = main.workoutManager.getHistoryList();
        assertEquals(2, history.size());
        assertEquals(10, history.get(0).getRepetitions());
        assertEquals(12, history.get(1).getRepetitions());
        assertTrue(post("/history/list", "user_id=1&limit_day=0").contains("\"count\":10"));
        assertFalse(post("/history/list", "user_id=1&limit_day=0").contains("\"count\":8"));
        assertTrue(main.pendingHistory.isEmpty());
    }

    @Test
    public void recordingANewExerciseOnTheWatchEndsInTheSaveDialogAndStartsItsTracking() throws Exception {
        settle();
        watch("/on_connected", "");
        main.currentFragment.getView().findViewById(R.id.btn_track).performClick();
        assertEquals("1", received("/set_recording_mode"));
        watch("/send_recording_count", "true");
        Dialog tracking = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.recording_processing), text(tracking, R.id.tv_new_tracking_msg));
        watch("/send_recording_count", "3");
        watch("/send_recording_count", "false");
        assertFalse(tracking.isShowing());

        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.layout_btn_exercise).performClick();
        pick(0);
        pick(2);
        String label = text(save, R.id.tv_exercise);
        save.findViewById(R.id.tv_save).performClick();
        assertEquals(AppState.findExerciseName(label) + "|" + label, received("/sendCustomData"));
    }

    @Test
    public void aDtwFileTheWatchRecordsReachesTheServerAndItsExercisesComeAndGo() throws Exception {
        settle();
        byte[] samples = "1.000,0.000,9.810\n0.707,0.000,12.638\n".getBytes();
        byte[] file = new byte[12 + samples.length];
        System.arraycopy("c0004100.csv".getBytes(), 0, file, 0, 12);
        System.arraycopy(samples, 0, file, 12, samples.length);
        Watch.of(main).sendMessage("/send_dtw_data_file", file);
        String list = main.readDataFile("ExerciseData.csv") + "c0004100|Cable Fly|2.000|0.000|10.000|0|0|0|0|0|0\n";
        watch("/send_dtw_data_file", "ExerciseData.csv" + list);
        assertEquals("Cable Fly", AppState.findExercise("c0004100").getLabel());
        settle();

        // All the DTW data again, from the server
        main.loadDefaultData();
        settle();
        assertArrayEquals(samples, Files.readAllBytes(new File(MainActivity.dataDir, "c0004100.csv").toPath()));
        assertEquals("Cable Fly", AppState.findExercise("c0004100").getLabel());

        watch("/delete_exercise", "c0004100");
        assertEquals("None", AppState.findExercise("c0004100").getLabel());
        assertFalse(new File(MainActivity.dataDir, "c0004100.csv").exists());
        assertEquals("Push-up", AppState.findExercise("s0005306").getLabel());
    }

    @Test
    public void theWatchsSettingsAreKeptAndSentBackAndItsRequestsAnswered() throws Exception {
        settle();
        watch("/send_user_pref", "0^1^0^1^1^0");
        assertFalse(prefs.getBoolean("enable_heartrate", true));
        assertTrue(prefs.getBoolean("vibrate_count", false));
        assertFalse(prefs.getBoolean("sound_wear_exercise", true));
        main.sendUserPref();
        assertEquals("0^1^0^1^1^0", received("/sendUserPref"));

        watch("/request_user_info", "");
        assertEquals("1^70.00^0", received("/sendUserInfo"));
        watch("/request_dtw_set", "");
        assertNotNull(received("/sendDTWDataSet"));

        // The device the watch tells goes with the phone's, as a second one beside the start-up's
        watch("/send_device", "Watch 2|25");
        main.sendDeviceInfo();
        settle();
        assertTrue(post("/user/addDevice", "user_id=1&phone=x&device=y").contains("\"devices\":3"));
    }
}
