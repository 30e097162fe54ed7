/*
 * Tests the phone side of the watch link. watch(path, text) plays a message as if sent by the
 * watch, received(path, n) returns what the app sent on a path, and Watch.of(main) injects data
 * items and raw byte messages. setUp signs user 1 up on the stub server, stores sex and weight,
 * and starts MainActivity as that user, so every test starts signed in. The tests cover the live
 * workout screen, the queue of finished sessions, recording and saving a new exercise, the
 * first-run play guide, DTW data files, and the watch's settings and requests.
 */
package com.DalvoMex.repeating.activities;

import static com.DalvoMex.repeating.AppRule.received;
import static com.DalvoMex.repeating.AppRule.watch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.google.android.gms.wearable.Watch;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The watch, played through the wearable stand-in, with a signed-in user of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Set by setUp before each test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app.post("/user/sign", "social=1&token=ann");
        // Weight is stored as number and unit joined by a pipe. Later /sendUserInfo is expected to
        // carry sex 1 and weight 70.00 taken from here.
        app.prefs.edit().putInt("user_sex", 1).putString("user_weight", "70.00|kg").commit();
        main = app.start("1");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a row of the list inside the most recent dialog. The row view is built through the
     * adapter, so the click carries a real view. The idle then runs the click's effects.
     */
    private void pick(int position) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRule.idle();
    }

    /**
     * Returns the resource id the watch icon's drawable was created from, for comparison with
     * ic_watch_on or ic_watch_off.
     */
    private int watchIcon() {
        return shadowOf(((ImageView) main.findViewById(R.id.iv_watch)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds a caret-separated session record. The end time is start + seconds * 1000L, computed
     * in long arithmetic. For example, record(0, 60, 12, 100) gives
     * 1^s0005306^Push-up^0^60000^12^6^85^100.
     */
    private static String record(long start, int seconds, int count, int heartRate) {
        return String.format("1^s0005306^Push-up^%d^%d^%d^6^85^%d", start, start + seconds * 1000L, count, heartRate);
    }

    @Test
    public void aWorkoutShowsTheWatchsExerciseCountScoreHeartRateCaloriesAndTimeDrawsTheArcAndEndsInItsResult() throws Exception {
        // Lets the start-up finish before the play button is pressed.
        app.settle();
        View workout = main.currentFragment.getView();
        workout.findViewById(R.id.play_pause_view).performClick();
        // Pressing play sends an empty /start_activity. The watch's /on_connected then marks the
        // app active and switches the icon on.
        assertEquals("", received("/start_activity", 1).get(0));
        watch("/on_connected", "connect");
        assertTrue(AppState.isActive());
        assertEquals(R.drawable.ic_watch_on, watchIcon());

        // A code that is not in the catalogue shows the unregistered guide, and the known code
        // that follows fills in the exercise label.
        watch("/send_exercise", "c0009100");
        assertEquals(View.VISIBLE, workout.findViewById(R.id.layout_unregistered_guide).getVisibility());
        watch("/send_exercise", "s0005306");
        watch("/send_total_duration", "65000");
        watch("/sendHeartRate", "95");
        watch("/send_calorie", "14");
        watch("/send_score", "85");
        Bundle count = new Bundle();
        count.putInt("key.count", 5);
        // The count arrives as a data item under key.count rather than as a message. The 200 ms
        // idle lets the screen's posted updates run, and the 65000 ms total shows as 01:05.
        Watch.of(main).putDataItem("/count", count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Push-up", text(workout, R.id.textViewNameLabel));
        assertEquals("5", text(workout, R.id.textView_workInfo_count));
        assertEquals("95", text(workout, R.id.textView_workInfo_heartrate));
        assertEquals("14", text(workout, R.id.textView_workInfo_calorie));
        assertEquals("85", text(workout, R.id.textView_accuracy));
        assertEquals("01:05", text(workout, R.id.textView_duration));
        // A one-element array lets the anonymous Canvas count drawArc calls. A count above zero
        // proves the arc view draws at least one arc.
        int[] arcs = {0};
        workout.findViewById(R.id.dynamicArcView).draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs[0]++;
            }
        });
        assertTrue(arcs[0] > 0);

        // 60 s at 100 bpm for a man of 70 kg (no birth date: age 0) scores 31
        watch("/send_history", record(System.currentTimeMillis() - 60000, 60, 12, 100));
        // The settle lets the session record be processed before the play button is pressed again.
        app.settle();
        workout.findViewById(R.id.play_pause_view).performClick();
        // Stopping sends an empty /stop_activity. After /on_disconnected the app is inactive, the
        // icon is off, and the result dialog shows the session's 12 repetitions and a score of +
        // 31.
        assertEquals("", received("/stop_activity", 1).get(0));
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
        // This session arrives while the start-up may still be running. After settling, the
        // server's rank for user 1 holds score 31, and the app has echoed the exact record on
        // /complete_send_history.
        long start = System.currentTimeMillis() - 3600000;
        watch("/send_history", record(start, 60, 12, 100));
        app.settle();
        assertTrue(main.startUpDone);
        assertTrue(app.post("/rank/info", "user_id=1").contains("\"score\":31"));
        assertEquals(record(start, 60, 12, 100), received("/complete_send_history", 1).get(0));

        // The 8-repetition session is sent while the base URL points away from app.base. The test
        // expects it dropped from both the local and the server history, while the 10-repetition
        // one sent after the URL is restored is kept.
        ServerApi.setBaseUrl("http://127.0.0.1:9");
        watch("/send_history", record(start + 600000, 30, 8, 90));
        ServerApi.setBaseUrl(app.base);
        watch("/send_history", record(start + 1200000, 30, 10, 90));
        app.settle();
        // History is expected newest first, 10 repetitions before 12, with no sessions left
        // pending.
        ArrayList<Exercise> history = main.workoutManager.getHistoryList();
        assertEquals(2, history.size());
        assertEquals(10, history.get(0).getRepetitions());
        assertEquals(12, history.get(1).getRepetitions());
        assertTrue(app.post("/history/list", "user_id=1&limit_day=0").contains("\"count\":10"));
        assertFalse(app.post("/history/list", "user_id=1&limit_day=0").contains("\"count\":8"));
        assertTrue(main.pendingHistory.isEmpty());
    }

    @Test
    public void recordingANewExerciseOnTheWatchGoesThroughTheSaveDialogAndItsTrackingToTheCompleteDialog() throws Exception {
        app.settle();
        // Marking the watch active beforehand lets the track button send recording mode 1 at once.
        AppState.setActive(true);
        main.currentFragment.getView().findViewById(R.id.btn_track).performClick();
        assertEquals("1", received("/set_recording_mode", 1).get(0));
        // true opens the tracking dialog with the processing message, a number updates its count,
        // and false closes it and leaves the save dialog latest.
        watch("/send_recording_count", "true");
        Dialog tracking = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.recording_processing), text(tracking, R.id.tv_new_tracking_msg));
        watch("/send_recording_count", "3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("3", text(tracking, R.id.tv_new_tracking_count));
        watch("/send_recording_count", "false");
        assertFalse(tracking.isShowing());

        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.layout_btn_exercise).performClick();
        // Two successive list choices. The label they leave in tv_exercise is read back rather
        // than assumed, and its code is then looked up in AppState.
        pick(0);
        pick(2);
        String label = text(save, R.id.tv_exercise);
        save.findViewById(R.id.tv_save).performClick();
        String code = AppState.findExerciseCode(label);
        // The app sends code|label on /sendCustomData. The watch's /complete_custom_data answer
        // closes the save dialog, sends recording mode 0, and opens the complete dialog showing
        // the code.
        assertEquals(code + "|" + label, received("/sendCustomData", 1).get(0));
        watch("/complete_custom_data", code);
        assertFalse(save.isShowing());
        assertEquals("0", received("/set_recording_mode", 2).get(1));
        Dialog complete = ShadowDialog.getLatestDialog();
        assertEquals(code, text(complete, R.id.tv_complete_msg));
        complete.findViewById(R.id.tv_recording_complete_ok).performClick();
        assertFalse(complete.isShowing());
    }

    @Test
    public void onAFirstRunThePlayGuideGoesOnceTheWatchStartsAWorkoutAndStaysGone() {
        // The start-up shows the guide once the push token is sent
        main.updatePushToken("token");
        app.settle();
        View guide = main.findViewById(R.id.layout_play_guide);
        // After the first token update the play guide is visible and main reports busy. The watch
        // connecting hides the guide and clears busy.
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertTrue(main.isBusy());
        watch("/on_connected", "connect");
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertFalse(main.isBusy());

        // What the next start does once it has sent the token
        main.updatePushToken("token");
        app.settle();
        assertEquals(View.INVISIBLE, guide.getVisibility());
        assertFalse(main.isBusy());
    }

    @Test
    public void aDtwFileTheWatchRecordsReachesTheServerAndItsExercisesComeAndGo() throws Exception {
        app.settle();
        // The message is the 12-byte file name c0004100.csv followed directly by the CSV content.
        // The copy takes exactly 12 bytes, because the name is 12 characters long.
        byte[] samples = "1.000,0.000,9.810\n0.707,0.000,12.638\n".getBytes();
        byte[] file = new byte[12 + samples.length];
        System.arraycopy("c0004100.csv".getBytes(), 0, file, 0, 12);
        System.arraycopy(samples, 0, file, 12, samples.length);
        Watch.of(main).sendMessage("/send_dtw_data_file", file);
        // The app's current exercise list with one new row appended, sent under the file name
        // ExerciseData.csv. The catalogue must then know c0004100 as Cable Fly.
        String list = main.readDataFile("ExerciseData.csv") + "c0004100|Cable Fly|2.000|0.000|10.000|0|0|0|0|0|0\n";
        watch("/send_dtw_data_file", "ExerciseData.csv" + list);
        assertEquals("Cable Fly", AppState.findExercise("c0004100").getLabel());
        app.settle();

        // All the DTW data again, from the server
        main.loadDefaultData();
        app.settle();
        // After the reload from the server, the stored file must equal the sample bytes exactly.
        assertArrayEquals(samples, Files.readAllBytes(new File(MainActivity.dataDir, "c0004100.csv").toPath()));
        assertEquals("Cable Fly", AppState.findExercise("c0004100").getLabel());

        // Deleting the code resets its label to None and removes its file, while other exercises
        // such as s0005306 are untouched.
        watch("/delete_exercise", "c0004100");
        assertEquals("None", AppState.findExercise("c0004100").getLabel());
        assertFalse(new File(MainActivity.dataDir, "c0004100.csv").exists());
        assertEquals("Push-up", AppState.findExercise("s0005306").getLabel());
    }

    @Test
    public void theWatchsSettingsAreKeptAndSentBackAndItsRequestsAnswered() throws Exception {
        app.settle();
        // Six caret-separated flags. The first sets enable_heartrate, the second vibrate_count and
        // the third sound_wear_exercise, and sendUserPref must send the same string back.
        watch("/send_user_pref", "0^1^0^1^1^0");
        assertFalse(app.prefs.getBoolean("enable_heartrate", true));
        assertTrue(app.prefs.getBoolean("vibrate_count", false));
        assertFalse(app.prefs.getBoolean("sound_wear_exercise", true));
        main.sendUserPref();
        assertEquals("0^1^0^1^1^0", received("/sendUserPref", 1).get(0));

        watch("/request_user_info", "");
        // The reply is built from setUp's preferences: sex 1, weight 70.00, then 0.
        assertEquals("1^70.00^0", received("/sendUserInfo", 1).get(0));
        watch("/request_dtw_set", "");
        assertFalse(received("/sendDTWDataSet", 1).isEmpty());

        // The device the watch tells goes with the phone's, as a second one beside the start-up's
        watch("/send_device", "Watch 2|25");
        main.sendDeviceInfo();
        app.settle();
        // The test's own addDevice post brings the count to 3. That means the start-up's device
        // and the one the watch reported were both stored.
        assertTrue(app.post("/user/addDevice", "user_id=1&phone=x&device=y").contains("\"devices\":3"));
    }
}
