/*
 * Exercises the settings section after a returning user's start-up: the fixture opens it from the
 * drawer, and each test taps rows, answers confirmation dialogs and checks what reached the stub
 * server, the watch, the preferences, the data directory or the started intents. page() reads
 * settings.viewPager, where 0 is the general list, 1 a second list used for the watch settings,
 * about and rate-us rows, 2 a web page and 3 the version page. tap, ask and answer each call
 * AppRule.idle after clicking, so posted work runs before the next check.
 */
package com.DalvoMex.repeating.fragments;

import static com.DalvoMex.repeating.AppRule.received;
import static com.DalvoMex.repeating.AppRule.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.WebPageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings section, opened from the drawer once a returning user's start-up sync has run, with
 * the stub server and a paired watch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    // Rows of the main list
    private static final int VERSION = 0, HELP = 1, CLEAR_DATA = 6, LOGOUT = 7, WATCH = 10, ABOUT = 12, RATE_US = 13,
            SHARE = 14;

    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;
    /**
     * Taken once the section is open, so tests reach its pages and their lists directly.
     */
    private SettingFragment settings;

    @Before
    public void openTheSettings() throws Exception {
        // Stored before start so the feedback dialog prefills this address.
        app.prefs.edit().putString("user_email", "ann@example.com").commit();
        main = app.start("1");
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 9, 0);
        // Lets start-up and the drawer's fragment switch finish before the fragment's instance is
        // taken.
        app.settle();
        settings = SettingFragment.getInstance();
        assertEquals("Settings", title());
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
        // The position is passed as the row id as well.
        list(page).performItemClick(null, position, position);
        AppRule.idle();
    }

    private AlertDialog ask(int row, int message) {
        tap(settings.generalView, row);
        // The newest dialog is taken, so no other dialog may open between the tap and this read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppRule.idle();
    }

    private void sendFeedback(int choice, String title, String message, String email) {
        tap(settings.generalView, HELP);
        Dialog help = ShadowDialog.getLatestDialog();
        // Picking a choice must close the help dialog and open the feedback dialog, which becomes
        // the newest one.
        help.findViewById(choice).performClick();
        assertFalse(help.isShowing());
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        EditText mail = (EditText) feedback.findViewById(R.id.edit_recieve_mail);
        assertEquals("ann@example.com", mail.getText().toString());
        ((EditText) feedback.findViewById(R.id.editTextMessage)).setText(message);
        mail.setText(email);
        // Send closes the dialog at once; settle lets the upload reach the stub server before the
        // caller reads it.
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        assertFalse(feedback.isShowing());
        app.settle();
    }

    @Test
    public void aProblemReportAndAGeneralFeedbackReachTheServerWithTheirTypeMessageAndEmail() {
        // A problem report arrives as type 0 and general feedback as type 1; the ampersand must
        // reach the server inside the message, and the second call's edited email replaces the
        // prefilled one.
        sendFeedback(R.id.tv_report_problem, "Report a problem", "The count stops at 10 & more", "ann@example.com");
        sendFeedback(R.id.tv_general_feedback, "General feedback", "More exercises, please", "bo@example.com");

        List<Map<String, String>> received = app.server.getFeedback();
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
        // WATCH opens the watch settings on page 1, where row 8 is the heart rate sensor switch.
        tap(settings.generalView, WATCH);
        assertEquals(1, page());
        ListView list = list(settings.listView);
        Switch heartRate = (Switch) list.getAdapter().getView(8, null, list).findViewById(R.id.switch_onoff);
        assertTrue(heartRate.isChecked());
        // The first message on /sendUserPref does not carry these flags yet.
        assertFalse(received("/sendUserPref", 0).contains("0^1^1^1^1^1"));

        heartRate.performClick();
        assertFalse(app.prefs.getBoolean("enable_heartrate", true));
        // Turning heart rate off sets its pref to false and sends a second message whose six flags
        // read 0^1^1^1^1^1.
        assertTrue(received("/sendUserPref", 1).contains("0^1^1^1^1^1"));
    }

    @Test
    public void clearingTheDataAsksFirstAndThenFetchesTheDtwDataAgain() throws Exception {
        // A dummy file in the data directory shows whether clearing really deletes.
        File stale = new File(MainActivity.dataDir, "c0001100.csv");
        stale.getParentFile().mkdirs();
        new FileOutputStream(stale).close();

        answer(ask(CLEAR_DATA, R.string.init_data_msg), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(stale.exists());
        // Cancelling keeps the file and leaves app.requests empty.
        assertTrue(app.requests.isEmpty());

        answer(ask(CLEAR_DATA, R.string.init_data_msg), DialogInterface.BUTTON_POSITIVE);
        assertFalse(stale.exists());
        // Right after confirming, the exercise's CSV is absent too; settling fetches it again and
        // the exercise is found with its label.
        assertFalse(new File(MainActivity.dataDir, "s0005306.csv").exists());
        app.settle();
        assertTrue(new File(MainActivity.dataDir, "s0005306.csv").exists());
        assertEquals("Push-up", AppState.findExercise("s0005306").getLabel());
    }

    @Test
    public void logoutAsksFirstAndThenSignsOutToTheIntro() {
        // Drops intents started so far, so only the one from logout is read below.
        shadowOf(main).clearNextStartedActivities();

        answer(ask(LOGOUT, R.string.logout_msg), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", app.prefs.getString("user_id", null));

        answer(ask(LOGOUT, R.string.logout_msg), DialogInterface.BUTTON_POSITIVE);
        // Idling the main looper for a second lets any delayed step of the sign-out run before
        // user_id and the started intent are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(app.prefs.getString("user_id", null));
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
    }

    @Test
    public void withNoWatchActiveTheWatchSettingsRowAsksToConnectAndOpensOnceTheWatchIsOn() throws Exception {
        // With the watch marked disconnected, the row's right label reads Not connected.
        watch("/on_disconnected", "");
        assertEquals("Not connected", text(list(settings.generalView), WATCH, R.id.tv_right_label));

        answer(ask(WATCH, R.string.setting_wear_msg), DialogInterface.BUTTON_POSITIVE);
        // Confirming sends /start_activity to the watch and keeps a dialog open while the pager
        // stays on the general list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(received("/start_activity", 1).contains(""));
        assertEquals(0, page());

        // The connection closes that dialog and moves to the watch settings page.
        watch("/on_connected", "connect");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page());
        assertEquals("Watch settings", title());
        assertEquals("Heart rate sensor", text(list(settings.listView), 8, R.id.tv_title));
    }

    @Test
    public void shareAndThePlayStoreRowStartTheirIntents() {
        // Cleared so each intent read below is the one its own tap started.
        shadowOf(main).clearNextStartedActivities();
        tap(settings.generalView, SHARE);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));

        // RATE_US opens a sublist whose row 0 starts the store view.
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
        // The web page is found among the child fragments; its view is the WebView itself.
        for (Fragment page : settings.getChildFragmentManager().getFragments()) {
            if (page instanceof WebPageFragment) web = (WebView) page.getView();
        }
        String licences = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/open-source-license.html", licences);
        // Strips the asset prefix to open the same file from the assets; the \A delimiter makes
        // next() return the whole stream.
        try (InputStream in = main.getAssets().open(licences.substring("file:///android_asset/".length()))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("jtar: Apache License"));
        }

        // Back from the web page loads about:blank and returns to the about list.
        main.onBackPressed();
        assertEquals(1, page());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals("About the app", title());
        main.onBackPressed();
        assertEquals(0, page());
        // Back on the general list moves no page; a dialog is shown instead.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
