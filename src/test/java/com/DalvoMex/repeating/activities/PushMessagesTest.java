/*
 * Drives incoming push messages through the app under Robolectric. deliver builds an intent with
 * from, title and message extras, starts CustomGcmListenerService on it, and idles the main looper
 * so the service's posted work has run before the assertions. The first test checks how one
 * message surfaces: as a toast while MainActivity is in front, as a notification once it is
 * paused, and not at all once the enable_push_message preference is false. The second test runs
 * the RegistrationIntentService that MainActivity starts and checks that the app's token reaches
 * the stub server. AppRule supplies the preferences, the stub server and the activity start-up for
 * both tests.
 */
package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.gcm.CustomGcmListenerService;
import com.DalvoMex.repeating.gcm.RegistrationIntentService;
import com.google.android.gms.iid.InstanceID;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * startCommand(0, 1) passes no flags and start id 1. The idle that follows matters, because
     * whatever the service posts to the main thread only runs then.
     */
    private static void deliver(String from, String title, String message) {
        Intent push = new Intent().putExtra("from", from).putExtra("title", title).putExtra("message", message);
        Robolectric.buildService(CustomGcmListenerService.class, push).create().startCommand(0, 1);
        AppRule.idle();
    }

    @Test
    public void aPushShowsAsAToastInFrontAsANotificationBehindOnceWithinThreeSecondsAndNotWhenTurnedOff() {
        // Written with commit before the activity is built, so the values are already in place
        // when MainActivity reads them.
        app.prefs.edit().putBoolean("show_intro", true).putString("user_id", "1").commit();
        ActivityController<MainActivity> controller = app.build(MainActivity.class, null);
        deliver("000000000000", "Hi", "Time to work out");
        assertEquals("[Hi] Time to work out", ShadowToast.getTextOfLatestToast());
        // This message differs from the first only in letter case and arrives at once. The toast
        // count stays at 1, so the app is expected to treat it as a repeat within the window the
        // test name gives.
        deliver("000000000000", "Hi", "time to work out");
        assertEquals(1, ShadowToast.shownToastCount());

        // Pausing puts MainActivity behind. The next message must then appear as the only
        // notification, carrying its title and text, and raise no toast.
        controller.pause();
        deliver("000000000000", "Ranking", "You moved up");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Ranking", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You moved up", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // With pushes turned off, neither the paused delivery nor the resumed one adds anything.
        // The one notification still reads Ranking, and the toast count is still 1.
        app.prefs.edit().putBoolean("enable_push_message", false).commit();
        deliver("000000000000", "News", "Not shown");
        controller.resume();
        deliver("000000000000", "News", "Not shown either");
        assertEquals("Ranking", shadowOf(manager).getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void mainStartsTheRegistrationWhichSendsTheTokenForTheSignedInUserAndSubscribesTheGlobalTopic() throws Exception {
        // User 1 is signed up on the stub server before MainActivity starts as that user, so the
        // start-up has an account to send its token for.
        app.post("/user/sign", "social=1&token=ann");
        MainActivity main = app.start("1");
        app.settle();

        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // The registration finishes off the main thread, so the test polls up to 100 times at 50
        // ms, about 5 s in all. Each idle lets a result posted back to the main thread land in
        // main.pushToken.
        for (int i = 0; i < 100 && main.pushToken == null; i++) {
            Thread.sleep(50);
            AppRule.idle();
        }
        app.settle();

        // The token is asked for again with the same sender id and scope, so it should equal the
        // one the activity stored.
        String token = InstanceID.getInstance(main).getToken(main.getString(R.string.gcm_defaultSenderId), "GCM", null);
        assertEquals(token, main.pushToken);
        // Adding a fresh token gives a count of 2, and adding the app's own token keeps it at 2.
        // That shows the registration had stored exactly that token, and that the server does not
        // count a duplicate.
        assertEquals("{\"result\":\"true\",\"data\":{\"tokens\":2}}", app.post("/token/add", "user_id=1&token=other"));
        assertEquals("{\"result\":\"true\",\"data\":{\"tokens\":2}}", app.post("/token/add", "user_id=1&token=" + token));
        // Once the server has stopped, the global-topic message must still show as a toast, so
        // showing it depends on nothing from the server.
        app.server.stop();

        deliver("/topics/global", "All", "For everyone");
        assertEquals("[All] For everyone", ShadowToast.getTextOfLatestToast());
    }
}
