package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.gcm.CustomGcmListenerService;
import com.DalvoMex.repeating.gcm.RegistrationIntentService;
import com.google.android.gms.iid.InstanceID;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private static void deliver(String from, String title, String message) {
        Intent push = new Intent().putExtra("from", from).putExtra("title", title).putExtra("message", message);
        Robolectric.buildService(CustomGcmListenerService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static ActivityController<MainActivity> start() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE)
                .edit().putBoolean("show_intro", true).putString("user_id", "1").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void aPushShowsAsAToastInFrontAsANotificationBehindOnceWithinThreeSecondsAndNotWhenTurnedOff() {
        ActivityController<MainActivity> controller = start();
        deliver("000000000000", "Hi", "Time to work out");
        assertEquals("[Hi] Time to work out", ShadowToast.getTextOfLatestToast());
        deliver("000000000000", "Hi", "time to work out");
        assertEquals(1, ShadowToast.shownToastCount());

        controller.pause();
        deliver("000000000000", "Ranking", "You moved up");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Ranking", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You moved up", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        controller.get().getSharedPreferences("user_config", Context.MODE_PRIVATE)
                .edit().putBoolean("enable_push_message", false).commit();
        deliver("000000000000", "News", "Not shown");
        controller.resume();
        deliver("000000000000", "News", "Not shown either");
        assertEquals("Ranking", shadowOf(manager).getAllNotifications().get(0).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void mainStartsTheRegistrationWhichSendsTheTokenForTheSignedInUserAndSubscribesTheGlobalTopic() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        String base = "http://127.0.0.1:" + server.getPort();
        ServerApi.setBaseUrl(base);
        post(base + "/user/sign", "social=1&token=ann");
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // As the sign-in and the end of the start-up chain leave them
        main.userId = "1";
        main.startUpDone = true;

        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        for (int i = 0; i < 100 && main.pushToken == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        sent.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        String token = InstanceID.getInstance(main).getToken(main.getString(R.string.gcm_defaultSenderId), "GCM", null);
        assertEquals(token, main.pushToken);
        assertEquals("{\"result\":\"true\",\"data\":{\"tokens\":2}}", post(base + "/token/add", "user_id=1&token=other"));
        assertEquals("{\"result\":\"true\",\"data\":{\"tokens\":2}}", post(base + "/token/add", "user_id=1&token=" + token));
        server.stop();

        deliver("/topics/global", "All", "For everyone");
        assertEquals("[All] For everyone", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
