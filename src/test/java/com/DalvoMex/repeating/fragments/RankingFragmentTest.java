/*
 * Checks the ranking section against the stub server: setUp registers two users through app.post
 * and gives the second a score of 80, then each test writes its own preferences, starts the main
 * activity as one user id and opens the section from the drawer. List rows are built straight from
 * the adapter and turned by row() into a "name score" string that marks the highlighted row. One
 * test first feeds watch messages through the upload queue and reads the rank on the result dialog
 * before opening the section.
 */
package com.DalvoMex.repeating.fragments;

import static com.DalvoMex.repeating.AppRule.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ranking with the stub server, where Bob (USA) has scored 80 this month. */
@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Not set in setUp; each test assigns it with app.start only after preparing the server and
     * the preferences.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Users are signed in this order, so they get ids 1 and 2 as the later paths use them;
        // user 1 has no score unless a test adds one.
        app.post("/user/sign", "social=1&token=ann");
        app.post("/user/addinfo", "user_id=1&f_name=Ann&l_name=Lee&country=KOR");
        app.post("/user/sign", "social=1&token=bob");
        app.post("/user/addinfo", "user_id=2&f_name=Bob&country=USA");
        app.post("/user/updScore", "user_id=2&score=80");
    }

    private View openRanking() {
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 6, 0);
        // Lets the drawer's fragment switch finish before the title and the fragment's view are
        // read.
        AppRule.idle();
        assertEquals("Ranking", text(main.findViewById(R.id.tv_title)));
        return RankingFragment.getInstance().getView();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A row of the list as "name score", with " *" when it is highlighted. */
    private String row(View ranking, int position) {
        ListView list = (ListView) ranking.findViewById(R.id.list_view);
        // Built with no convert view, so the background and texts come from a fresh bind of that
        // position.
        View row = list.getAdapter().getView(position, null, list);
        // A row counts as marked only when its background, cast to ColorDrawable, has exactly the
        // rank_highlight colour.
        boolean marked = ((ColorDrawable) row.findViewById(R.id.layout_cardview_inside).getBackground()).getColor()
                == main.getResources().getColor(R.color.rank_highlight);
        return text(row.findViewById(R.id.tv_name)) + " " + text(row.findViewById(R.id.tv_score)) + (marked ? " *" : "");
    }

    @Test
    public void aSessionScoredThroughTheUploadQueueShowsItsRankInTheResultAndTheUsersCardAndRowBesideBobs() throws Exception {
        // Ann's rank this morning was 3; her score is the queue's for 60 s at 100 bpm, a man of 70 kg
        app.prefs.edit().putString("country_code", "KOR").putInt("user_sex", 1).putString("user_weight", "70.00|kg")
                .putInt("today_before_rank", 3).putLong("today_rank_date", System.currentTimeMillis()).commit();
        main = app.start("1");
        app.settle();
        // Backdated one minute so the session ends now; the two numbers formatted into the message
        // are its start and end in ms.
        long start = System.currentTimeMillis() - 60000;
        watch("/on_connected", "");
        watch("/send_history", String.format("1^s0005306^Push-up^%d^%d^12^6^85^100", start, start + 60000));
        // The workout ends before the session's upload has gone: the result's rank waits for it
        watch("/on_disconnected", "");
        app.settle();
        Dialog result = ShadowDialog.getLatestDialog();
        // An earlier rank of 3 and a rank of 2 now give the up-by-1 label and the up icon.
        assertEquals("2", text(result.findViewById(R.id.tv_result_rank)));
        assertEquals("1", text(result.findViewById(R.id.tv_result_rank_updown)));
        assertEquals(R.drawable.ic_rank_up,
                shadowOf(((ImageView) result.findViewById(R.id.iv_result_rank_updown)).getDrawable()).getCreatedFromResId());

        View ranking = openRanking();
        app.settle();
        // After the upload user 1 scores 31, below 80, so the card shows rank 2 and the user's own
        // row comes second, highlighted.
        assertEquals("31", text(ranking.findViewById(R.id.tv_my_score)));
        assertEquals("2", text(ranking.findViewById(R.id.tv_my_ranking)));
        assertEquals(2, ((ListView) ranking.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("Bob 80", row(ranking, 0));
        assertEquals("Ann Lee 31 *", row(ranking, 1));
    }

    @Test
    public void aUserWithNoScoreYetSeesTheCardWithoutARankEvenWhenTheSectionOpensDuringTheStartUp() throws Exception {
        app.post("/user/sign", "social=1&token=cid");
        app.post("/user/addinfo", "user_id=3&f_name=Cid&country=KOR");
        app.prefs.edit().putString("user_name", "Cid").putString("country_code", "KOR").commit();
        // No updScore call was made for user 3, so the server holds no score for this user.
        main = app.start("3");
        // Opened before app.settle, so the section appears while start-up work is still pending;
        // settling afterwards must still fill the card.
        View ranking = openRanking();
        app.settle();
        // A stored image resource version above 0 shows the start-up step that stores it has run.
        assertTrue(app.prefs.getFloat("img_res_version", 0) > 0);
        assertEquals("Cid", text(ranking.findViewById(R.id.tv_user_name)));
        assertEquals("0", text(ranking.findViewById(R.id.tv_my_score)));
        assertEquals("0", text(ranking.findViewById(R.id.tv_my_ranking)));
        // Only the scored user 2 is listed, while the card shows 0 for both score and rank.
        assertEquals(1, ((ListView) ranking.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("Bob 80", row(ranking, 0));
    }

    @Test
    public void aReusedRowKeepsTheLayoutsTextSizeForANameThatFits() throws Exception {
        // Gives user 1 a score of 31 so the list has two rows, with 80 first.
        app.post("/user/updScore", "user_id=1&score=31");
        main = app.start("1");
        ListView list = (ListView) openRanking().findViewById(R.id.list_view);
        app.settle();
        // Bob's row, laid out, is reused for Ann's longer name
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row.findViewById(R.id.tv_name)));
        // Binding position 1 into the laid-out row is how the list reuses a row while scrolling.
        TextView name = (TextView) list.getAdapter().getView(1, row, list).findViewById(R.id.tv_name);
        // Measured at the list's exact width and an unspecified height, the way the list lays out
        // a row.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertEquals("Ann Lee", text(name));
        View fresh = list.getAdapter().getView(1, null, list);
        // The reused row must end with the same text size as a freshly inflated one.
        assertEquals(((TextView) fresh.findViewById(R.id.tv_name)).getTextSize(), name.getTextSize(), 0);
    }
}
