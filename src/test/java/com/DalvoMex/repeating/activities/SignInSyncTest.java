/*
 * Follows the intro's sign-in paths into the start-up sync with the stub server: guest, two social
 * providers, a user the server refuses, a locale that writes numbers with a decimal comma, a
 * failed download, and an offline run. openSignInPage takes the intro intent that MainActivity
 * started and skips to the sign-in page. answerSignIn presses a provider button and returns
 * RESULT_OK to the activity it launched. assertSynced checks the exercise catalogue, the workout
 * manager's lists, the downloaded picture files and the closed progress dialog. app.settle follows
 * every step that talks to the server, so that replies have landed before anything is asserted.
 */
package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.UserProfile;
import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.Util.SocialProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The intro's sign-ins and the start-up sync with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SignInSyncTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Receives the JSON that the direct ServerApi sign-in hands to its callback, so the test can
     * read the new user id from it.
     */
    private JSONObject reply;

    /**
     * Fails at once unless the next activity MainActivity started is IntroActivity. Clicking
     * btn_skip moves the intro on to its sign-in page.
     */
    private IntroActivity openSignInPage(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = app.start(IntroActivity.class, intent);
        intro.findViewById(R.id.btn_skip).performClick();
        AppRule.idle();
        return intro;
    }

    /**
     * The google flag picks the result data: the launching intent itself for that provider, null
     * for the other.
     */
    private void answerSignIn(IntroActivity intro, int button, boolean google) {
        intro.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(intro).getNextStartedActivityForResult();
        // Drains the same launch from the plain started-activity queue as well, so later
        // getNextStartedActivity calls see only newer launches.
        shadowOf(intro).getNextStartedActivity();
        shadowOf(intro).receiveResult(started.intent, Activity.RESULT_OK, google ? started.intent : null);
        app.settle();
        assertTrue(intro.isFinishing());
        // show_intro is expected to be true after a sign-in by either provider.
        assertTrue(app.prefs.getBoolean("show_intro", false));
    }

    /**
     * Expects 15 entries in the AppState catalogue but 14 listed under BodyPart.ALL, and 2 under
     * CHEST. The picture s0005306.png and the animation frame s0005306_2.png must be on disk, and
     * the sync dialog must be closed.
     */
    private void assertSynced(MainActivity main) {
        assertEquals(15, AppState.getExercises().length);
        assertEquals("Push-up", AppState.findExercise("s0005306").getLabel());
        assertEquals(14, main.workoutManager.listExercises(BodyPart.ALL).size());
        assertEquals(2, main.workoutManager.getExerciseList(BodyPart.CHEST).size());
        assertEquals("Push-up", main.workoutManager.findByCode("s0005306").getEmail());
        assertTrue(new File(MainActivity.defaultImageDir, "s0005306.png").exists());
        assertTrue(new File(MainActivity.animDir, "s0005306_2.png").exists());
        assertFalse(main.syncProgressDialog.isShowing());
    }

    @Test
    public void aGuestsFirstRunSyncsAndLogoutReopensTheSignInPageForTheSameGuest() {
        MainActivity main = app.start(MainActivity.class, null);
        IntroActivity intro = openSignInPage(main);
        intro.findViewById(R.id.btn_guest).performClick();
        app.settle();
        assertTrue(intro.isFinishing());
        String guest = app.prefs.getString("user_id", null);
        assertNotNull(guest);
        assertSynced(main);

        // resetApp shows the loading dialog. After 1 s of main-looper time the dialog is gone and
        // user_id is cleared. The intro then reopens on pager page 3, and a second guest sign-in
        // must restore the same user id.
        main.resetApp();
        assertTrue(main.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.loadingDialog.isShowing());
        assertNull(app.prefs.getString("user_id", null));
        IntroActivity again = app.start(IntroActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(3, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());
        again.findViewById(R.id.btn_guest).performClick();
        app.settle();
        assertEquals(guest, app.prefs.getString("user_id", null));
    }

    @Test
    public void aGoogleFirstRunLoadsTheUsersHistoryAndLikesAndAReturningUserSignsInSilently() throws Exception {
        MainActivity main = app.start(MainActivity.class, null);
        // The account is created through ServerApi before any UI sign-in, so its profile, one
        // history entry and one like already sit on the server when the first run signs in.
        ServerApi.signIn(SocialProvider.GOOGLE, "100000000000000000001", json -> reply = json);
        app.settle();
        String id = reply.getJSONObject("data").getJSONObject("user").getString("id");
        // Requests made one after another each go as they were made
        ServerApi.sendUserSimpleProfile(id, "Ann", "Lee", "ann@example.com", "KOR", json -> { });
        // One session of 12 repetitions with start and end times. Later the first history entry's
        // getDurationMillis is expected to return the start value passed here, 1700000000000.
        ServerApi.sendHistory(id, "s0005306", "Push-up", 12, 1700000000000L, 1700000060000L, 6, 90, 100, 1, json -> { });
        ServerApi.likeUpDown(id, "", true, "s0005306", json -> { });
        app.settle();

        answerSignIn(openSignInPage(main), R.id.btn_google_signin, true);
        assertEquals(id, app.prefs.getString("user_id", null));
        assertEquals("Ann", app.prefs.getString("user_fname", null));
        assertSynced(main);
        UserProfile pushUp = main.workoutManager.findByCode("s0005306");
        // The liked exercise reads 1 from both getHeightCm and getAge, while the unliked s0006304
        // reads 0.
        assertEquals(1, pushUp.getHeightCm());
        assertEquals(1, pushUp.getAge());
        assertEquals(0, main.workoutManager.findByCode("s0006304").getHeightCm());
        ArrayList<Exercise> history = main.workoutManager.getHistoryList();
        assertEquals(1, history.size());
        assertEquals("s0005306", history.get(0).getName());
        assertEquals(12, history.get(0).getRepetitions());
        assertEquals(1700000000000L, history.get(0).getDurationMillis());

        // A second MainActivity starts no intro. After settling it has the account id and the
        // first and last name joined by a space, and it reloads the one history entry.
        MainActivity returning = app.start(MainActivity.class, null);
        assertNull(shadowOf(returning).getNextStartedActivity());
        app.settle();
        assertEquals("100000000000000000001", returning.accountId);
        assertEquals("Ann Lee", returning.userName);
        assertEquals(1, returning.workoutManager.getHistoryList().size());
    }

    @Test
    public void aFacebookFirstRunSignsInWithTheAccountsEmail() {
        MainActivity main = app.start(MainActivity.class, null);
        answerSignIn(openSignInPage(main), R.id.btn_facebook_signin, false);
        assertNotNull(app.prefs.getString("user_id", null));
        // The saved email is expected to match the address that the provider's sign-in result
        // supplies.
        assertEquals("stand-in.user@example.com", app.prefs.getString("user_email", null));
        assertEquals(14, main.workoutManager.listExercises(BodyPart.ALL).size());
    }

    @Test
    public void whenTheServerRefusesTheUserTheExerciseDataStillComes() {
        // No sign-up is posted in this test, so user 42 is unknown to the server. The preset
        // user_name must survive and the sync must still complete, with an empty history.
        app.prefs.edit().putString("user_name", "Ann Lee").commit();
        MainActivity main = app.start("42");
        app.settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertEquals("Ann Lee", main.userName);
        assertSynced(main);
        assertEquals(0, main.workoutManager.getHistoryList().size());
    }

    @Test
    @Config(qualifiers = "de")
    public void inALocaleWithADecimalCommaTheExerciseDataStillComes() {
        MainActivity main = app.start("42");
        app.settle();
        assertSynced(main);
    }

    @Test
    public void whenTheDataDownloadFailsTheSyncStillEnds() {
        MainActivity main = app.start("42");
        // Queued server requests are run one at a time by hand until the sync dialog opens. The
        // loop has no bound: if the dialog never shows, remove(0) on an empty list throws and ends
        // the test.
        while (main.syncProgressDialog == null || !main.syncProgressDialog.isShowing()) {
            app.requests.remove(0).run();
            AppRule.idle();
        }
        // Stopping the server here makes the remaining downloads fail. The dialog must still
        // close.
        app.server.stop();
        app.settle();
        assertFalse(main.syncProgressDialog.isShowing());
    }

    @Test
    public void offlineAGuestSignInSaysSoAndTheIntroComesBackOnTheNextStart() {
        // The server is stopped and there is no active network. A guest sign-in then shows
        // check_network, finishes the intro, keeps MainActivity open and saves no user id, so the
        // next start launches IntroActivity again.
        app.server.stop();
        MainActivity main = app.start(MainActivity.class, null);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IntroActivity intro = openSignInPage(main);
        intro.findViewById(R.id.btn_guest).performClick();
        app.settle();
        assertEquals(main.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());
        assertFalse(main.isFinishing());
        assertNull(app.prefs.getString("user_id", null));

        MainActivity next = app.start(MainActivity.class, null);
        assertEquals(IntroActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
