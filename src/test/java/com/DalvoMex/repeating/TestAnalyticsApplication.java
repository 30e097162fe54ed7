package com.DalvoMex.repeating;

import com.DalvoMex.repeating.fragments.WorkoutFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties names it). The tests share one process, and
 * the workout section, which MainActivity opens on, is one instance per process, kept with the first
 * activity that showed it; so each test starts with none, for its own activity.
 */
public class TestAnalyticsApplication extends AnalyticsApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        try {
            Field instance = WorkoutFragment.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
