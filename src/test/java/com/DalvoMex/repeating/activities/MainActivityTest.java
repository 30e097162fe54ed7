/*
 * Covers the launch path. The splash starts MainActivity only after 2 s and finishes, and a
 * MainActivity with fresh prefs starts the intro. In the intro, skip and back move its pager, and
 * back on page 0 finishes both the intro and main; a new MainActivity then starts the intro again.
 * Also covers the drawer header's binding, and back for a user who has seen the intro.
 */
package com.DalvoMex.repeating.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashLeadsToMainWithItsDrawerAndTheIntroOpensOnAFirstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.navigationDrawer.isAdded());
        ListView rows = (ListView) main.findViewById(R.id.navigation_drawer);
        // Ten adapter rows, the header among them at position 0.
        assertEquals(10, rows.getAdapter().getCount());
        Intent intro = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.btn_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) introActivity.findViewById(R.id.pager);
        // Skip jumps to the last page, 3; back steps one page toward 0.
        assertEquals(3, pager.getCurrentItem());
        introActivity.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        introActivity.onBackPressed();
        // Back on page 0 closes the intro and MainActivity together.
        assertTrue(introActivity.isFinishing());
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerHeaderShowsTheUsersNameAndEmail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigationDrawer.setProfile(null, "Ann Lee", "ann@example.com");
        ListView rows = (ListView) main.findViewById(R.id.navigation_drawer);
        View header = rows.getAdapter().getView(0, null, rows);
        assertEquals("Ann Lee", ((TextView) header.findViewById(R.id.textView_info_name)).getText().toString());
        assertEquals("ann@example.com", ((TextView) header.findViewById(R.id.textView_info_email)).getText().toString());
    }

    @Test
    public void backWithNoPageToStepBackOpensTheCloseDialog() {
        // show_intro true means no intro starts, so back goes to MainActivity itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE)
                .edit().putBoolean("show_intro", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.closeDialog.isShowing());
        main.onBackPressed();
        // With no page to step back to, back shows the close dialog and does not finish the
        // activity.
        assertTrue(main.closeDialog.isShowing());
        assertFalse(main.isFinishing());
    }
}
