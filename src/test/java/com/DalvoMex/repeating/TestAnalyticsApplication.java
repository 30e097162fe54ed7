/*
 * Robolectric calls beforeTest before each test method. It puts the shared static state back:
 * private fields through reflection, and the rest through their public setters. The server is set
 * to a fixed local address until a test's AppRule replaces it.
 */
package com.DalvoMex.repeating;

import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.fragments.WorkoutFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties names it). The tests share one process, and
 * its static state with it: the workout section, which MainActivity opens on, is one instance per
 * process, kept with the activity that showed it; AppState keeps the watch's state and the
 * exercises; ServerApi its server. So each test starts with no workout section, no watch workout,
 * no exercises and no server.
 */
public class TestAnalyticsApplication extends AnalyticsApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        reset(WorkoutFragment.class, "instance", null);
        reset(AppState.class, "active", false);
        AppState.setPaused(false);
        AppState.setExercises(null);
        ServerApi.setBaseUrl("http://127.0.0.1:9");
    }

    /**
     * Sets a static field, private or not; the null target works only for static fields. A renamed
     * field fails every test with IllegalStateException instead of letting state leak between
     * tests.
     */
    private static void reset(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * prepareTest and afterTest are empty; the interface requires them.
     */
    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
