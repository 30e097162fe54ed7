package com.DalvoMex.repeating.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.ItemLayout;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest {
    private String base;

    private void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        connection.getInputStream().close();
    }

    @Test
    public void theDrawerOpensRankingWithItsTitleTheUsersRecordAndTheMonthsListWithTheUserMarked() throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/data"));
        base = "http://127.0.0.1:" + server.getPort();
        ServerApi.setBaseUrl(base);
        post("/user/sign", "social=1&token=ann");
        post("/user/addinfo", "user_id=1&f_name=Ann&l_name=Lee&country=KOR");
        post("/user/updScore", "user_id=1&score=50");
        post("/user/sign", "social=1&token=bob");
        post("/user/addinfo", "user_id=2&f_name=Bob&country=USA");
        post("/user/updScore", "user_id=2&score=80");
        RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putBoolean("show_intro", true).putString("user_id", "1").putString("user_name", "Ann Lee ")
                .putString("country_code", "KOR").commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // This returning user's start-up sync comes first, as ServerApi serves one request at a time
        for (int i = 0; i < 100 && main.getSharedPreferences("user_config", 0).getFloat("img_res_version", 0) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 6, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RankingFragment ranking = RankingFragment.getInstance();
        assertSame(ranking, main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("Ranking", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        for (int i = 0; i < 100 && ranking.rankings.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
        server.stop();

        assertEquals("50", ranking.myScore.getText().toString());
        assertEquals("2", ranking.myRanking.getText().toString());
        assertEquals(2, ranking.rankings.size());
        ItemLayout first = (ItemLayout) ranking.rankings.get(0);
        ItemLayout second = (ItemLayout) ranking.rankings.get(1);
        assertEquals("Bob", first.getSummary());
        assertFalse(first.isVisible());
        assertEquals("Ann Lee", second.getSummary());
        assertEquals(50, second.getLeft());
        assertTrue(second.isVisible());
    }
}
