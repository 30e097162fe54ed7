package com.DalvoMex.repeating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;
import com.google.android.gms.wearable.Watch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

/**
 * What the tests share: the stub server, the app's AsyncTasks (its server requests) queued and run
 * one by one with the main looper in between, the stand-in watch, and the activities a test
 * starts, which end with it.
 */
public class AppRule extends ExternalResource {
    public final List<Runnable> requests = new ArrayList<>();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    public StubServer server;
    public String base;
    public SharedPreferences prefs;

    @Override
    protected void before() throws IOException {
        // Tasks are only queued here, so a test decides when server requests run by calling
        // settle().
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        // Port 0 with getPort() gives a port chosen when the server starts, so runs do not clash
        // on a fixed one.
        server = new StubServer(0, new File("stubs/server/data"));
        base = "http://127.0.0.1:" + server.getPort();
        ServerApi.setBaseUrl(base);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    @Override
    protected void after() {
        // Runs the queued tasks first, so they finish against a running server before the
        // activities and server go away.
        settle();
        for (ActivityController<?> controller : controllers) {
            // Moves each activity through the lifecycle in order, so its teardown code runs as on
            // a device.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void settle() {
        idle();
        // Checks the list again after each task, since a task's results can queue more; remove(0)
        // keeps them first in, first out.
        while (!requests.isEmpty()) {
            requests.remove(0).run();
            idle();
        }
    }

    /** A form posted to the stub server as another client would; its reply. */
    public String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // setDoOutput turns the request into a POST. The form goes raw, with no content type set.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getInputStream throws IOException on an error status, so a failed request fails the
        // test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. The controller is recorded
        // so after() destroys it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller;
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /** MainActivity once the intro has been seen, for a returning user (or none), with the watch paired. */
    public MainActivity start(String userId) {
        // commit() writes at once, so the activity sees these values when it starts right after.
        prefs.edit().putBoolean("show_intro", true).putString("user_id", userId).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("stand_ins", Context.MODE_PRIVATE).edit()
                .putBoolean("watch_paired", true).commit();
        return start(MainActivity.class, null);
    }

    /** The watch sends a message, which the phone takes on its main looper. */
    public static void watch(String path, String message) {
        // Idles so the phone's handler for the message has run when this returns.
        Watch.of(RuntimeEnvironment.getApplication()).sendMessage(path, message.getBytes());
        idle();
    }

    /**
     * The texts the watch received on the path, once there are count of them (the phone sends on
     * threads of its own), or all there are after 2 s.
     */
    public static List<String> received(String path, int count) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Up to 100 tries 20 ms apart, about 2 s. The list is rebuilt from everything sent, so
        // earlier messages on the same path in the test count toward count too.
        for (int i = 0; i < 100; i++) {
            texts.clear();
            for (Watch.Sent sent : Watch.of(RuntimeEnvironment.getApplication()).getSent()) {
                if (sent.path.equals(path)) {
                    texts.add(new String(sent.data));
                }
            }
            if (texts.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return texts;
    }
}
