package com.DalvoMex.repeating.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.WebPageFragment;
import com.google.android.gms.wearable.Watch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
 * The settings section, opened from the drawer once a returning user's start-up sync has run, with
 * the stub server (its requests queued and run one by one) and a paired watch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    // Rows of the main list
    private static final int VERSION = 0, HELP = 1, CLEAR_DATA = 6, LOGOUT = 7, WATCH = 10, ABOUT = 12, RATE_US = 13,
            SHARE = 14;

    private final List<Runnable> requests = new ArrayList<>();
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SettingFragment settings;
    private SharedPreferences prefs;

    @Before
    public void openTheSettings() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        server = new StubServer(0, new File("stubs/server/data"));
        ServerApi.setBaseUrl("http://127.0.0.1:" + server.getPort());
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("stand_ins", Context.MODE_PRIVATE).edit().putBoolean("watch_paired", true).commit();
        prefs = app.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("show_intro", true).putString("user_id", "1").putString("user_email", "ann@example.com")
                .commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 9, 0);
        settle();
        settings = SettingFragment.getInstance();
        assertEquals("Settings", title());
    }

    @After
    public void close() {
        settle();
        // AppState is static: the tests after these start with no watch
        AppState.setActive(false);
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

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    private int page() {
        return settings.viewPager.getCurrentItem();
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.list_view);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private void tap(Fragment page, int position) {
        list(page).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog ask(int row, int message) {
        tap(settings.generalView, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean watchGot(String path, String data) {
        for (Watch.Sent sent : Watch.of(main).getSent()) {
            if (sent.path.equals(path) && new String(sent.data, StandardCharsets.UTF_8).equals(data)) {
                return true;
            }
        }
        return false;
    }

    private void waitForTheWatch(String path, String data) throws InterruptedException {
        for (int i = 0; i < 100 && !watchGot(path, data); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(path + " " + data + " did not reach the watch", watchGot(path, data));
    }

    private void sendFeedback(int choice, String title, String message, String email) {
        tap(settings.generalView, HELP);
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(choice).performClick();
        assertFalse(help.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        EditText mail = (EditText) feedback.findViewById(R.id.edit_recieve_mail);
        assertEquals("ann@example.com", mail.getText().toString());
        ((EditText) feedback.findViewById(R.id.editTextMessage)).setText(message);
        mail.setText(email);
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        assertFalse(feedback.isShowing());
        settle();
    }

    @Test
    public void aProblemReportAndAGeneralFeedbackReachTheServerWithTheirTypeMessageAndEmail() {
        sendFeedback(R.id.tv_report_problem, "Report a problem", "The count stops at 10 & more", "ann@example.com");
        sendFeedback(R.id.tv_general_feedback, "General feedback", "More exercises, please", "bo@example.com");

        List<Map<String, String>> received = server.getFeedback();
        assertEquals(2, received.size());
        assertEquals("1", received.get(0).get("user_id"));
        assertEquals("0", received.get(0).get("type"));
        assertEquals("The count stops at 10 & more", received.get(0).get("message"));
        assertEquals("ann@example.com", received.get(0).get("receive_mail"));
        assertEquals("1", received.get(1).get("type"));
        assertEquals("More exercises, please", received.get(1).get("message"));
        assertEquals("bo@example.com", received.get(1).get("receive_mail"));
    }

    @Test
    public void aWatchSwitchChangesItsPrefAndSendsTheSixFlagsToTheWatch() throws Exception {
        tap(settings.generalView, WATCH);
        assertEquals(1, page());
        ListView list = list(settings.listView);
        Switch heartRate = (Switch) list.getAdapter().getView(8, null, list).findViewById(R.id.switch_onoff);
        assertTrue(heartRate.isChecked());
        assertFalse(watchGot("/sendUserPref", "0^1^1^1^1^1"));

        heartRate.performClick();
        assertFalse(prefs.getBoolean("enable_heartrate", true));
        waitForTheWatch("/sendUserPref", "0^1^1^1^1^1");
    }

    @Test
    public void clearingTheDataAsksFirstAndThenFetchesTheDtwDataAgain() throws Exception {
        File stale = new File(MainActivity.dataDir, "c0001100.csv");
        stale.getParentFile().mkdirs();
        new FileOutputStream(stale).close();

        answer(ask(CLEAR_DATA, R.string.init_data_msg), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(stale.exists());
        assertTrue(requests.isEmpty());

        answer(ask(CLEAR_DATA, R.string.init_data_msg), DialogInterface.BUTTON_POSITIVE);
        assertFalse(stale.exists());
        assertFalse(new File(MainActivity.dataDir, "s0005306.csv").exists());
        settle();
        assertTrue(new File(MainActivity.dataDir, "s0005306.csv").exists());
    }

    @Test
    public void logoutAsksFirstAndThenSignsOutToTheIntro() {
        shadowOf(main).clearNextStartedActivities();

        answer(ask(LOGOUT, R.string.logout_msg), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", prefs.getString("user_id", null));

        answer(ask(LOGOUT, R.string.logout_msg), DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(prefs.getString("user_id", null));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
    }

    @Test
    public void withNoWatchActiveTheWatchSettingsRowAsksToConnectAndOpensOnceTheWatchIsOn() throws Exception {
        Watch.of(main).sendMessage("/on_disconnected", new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not connected", text(list(settings.generalView), WATCH, R.id.tv_right_label));

        answer(ask(WATCH, R.string.setting_wear_msg), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForTheWatch("/start_activity", "");
        assertEquals(0, page());

        Watch.of(main).sendMessage("/on_connected", "connect".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page());
        assertEquals("Watch settings", title());
        assertEquals("Heart rate sensor", text(list(settings.listView), 8, R.id.tv_title));
    }

    @Test
    public void shareAndThePlayStoreRowStartTheirIntents() {
        shadowOf(main).clearNextStartedActivities();
        tap(settings.generalView, SHARE);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        tap(settings.generalView, RATE_US);
        tap(settings.listView, 0);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());
    }

    @Test
    public void theVersionAndTheLicencePagesOpenAndBackStepsToTheList() throws Exception {
        tap(settings.generalView, VERSION);
        assertEquals(3, page());
        assertEquals("Version", title());
        main.onBackPressed();
        assertEquals(0, page());
        assertEquals("Settings", title());

        tap(settings.generalView, ABOUT);
        assertEquals(1, page());
        assertEquals("About the app", title());
        tap(settings.listView, 1);
        assertEquals(2, page());
        assertEquals("Open source licences", title());
        WebView web = null;
        for (Fragment page : settings.getChildFragmentManager().getFragments()) {
            if (page instanceof WebPageFragment) web = (WebView) page.getView();
        }
        String licences = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/open-source-license.html", licences);
        try (InputStream in = main.getAssets().open(licences.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("jtar: Apache License"));
        }

        main.onBackPressed();
        assertEquals(1, page());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals("About the app", title());
        main.onBackPressed();
        assertEquals(0, page());
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
