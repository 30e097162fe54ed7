/*
 * Drives a PLUS step view with range 0 to 4, starting at 1. A click steps once. A long press
 * repeats the step until ACTION_UP and stops at the top of the range. Every listener call must
 * come on the main looper.
 */
package com.DalvoMex.repeating.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlusMinusImageViewTest {

    @Test
    public void tapStepsOnceAndLongPressRepeatsWithinRangeUntilRelease() throws Exception {
        final List<Integer> heard = new ArrayList<Integer>();
        // A one-element array, so the lambda can change it.
        final boolean[] onMain = {true};
        PlusMinusImageView plus = new PlusMinusImageView(RuntimeEnvironment.getApplication(), null);
        plus.setType(StepDirection.PLUS);
        plus.setRange(0, 4);
        plus.setCurrentValue(1);
        plus.setListener(value -> {
            onMain[0] &= Looper.myLooper() == Looper.getMainLooper();
            heard.add(value);
        });

        plus.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), heard);

        plus.performLongClick();
        // A real sleep, because the repeats come from elapsed time; 500 ms is enough to reach 4
        // from 2.
        Thread.sleep(500);
        long now = SystemClock.uptimeMillis();
        plus.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // Waits, then idles, so calls posted before the release reach the listener.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        int count = heard.size();
        // Only the first three values and the last are checked, so further calls at 4 are allowed,
        // but nothing past the range.
        assertEquals(4, (int) heard.get(count - 1));
        assertEquals(List.of(2, 3, 4), heard.subList(0, 3));

        // A further wait bringing no new values shows the repeating stopped at the release.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, heard.size());
        assertTrue(onMain[0]);
    }
}
