/*
 * Checks that drawer entry 8 puts TutorialFragment into the container with the title "How to", and
 * that its WebView loads the tutorial page from the app's assets, whose text is then read back.
 */
package com.DalvoMex.repeating.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theDrawerOpensTheTutorialOnItsFirstPageFromTheAssets() throws Exception {
        MainActivity main = app.start(null);
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 8, 0);
        AppRule.idle();

        assertSame(TutorialFragment.getInstance(), main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("How to", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        String page = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/tutorial/html/tutorial.html", page);
        try (InputStream in = main.getAssets().open(page.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Pair the watch"));
        }
    }
}
