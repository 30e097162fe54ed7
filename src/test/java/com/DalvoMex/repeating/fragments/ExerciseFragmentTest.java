/*
 * Tests the exercise section under Robolectric with AppRule's stub server. openTheChestList signs
 * up users 1 and 2, records user 2's likes, uploads user 1's exercise list, starts MainActivity as
 * user 1, and opens drawer item 2 and then body-part row 3, Chest. That leaves the pager on page 1
 * and list bound to the list page's ListView. rows() flattens that list into one string, with
 * section headers in brackets and visible like counts in parentheses, so each test can compare a
 * whole ordering at once. The tests cover sections, search, sorting, likes, the detail page, and
 * the watch-driven record and delete flows that run through dialogs.
 */
package com.DalvoMex.repeating.fragments;

import static com.DalvoMex.repeating.AppRule.received;
import static com.DalvoMex.repeating.AppRule.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DalvoMex.UserProfile;
import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.ExerciseDetailFragment;
import com.DalvoMex.repeating.views.ExerciseListFragment;
import com.DalvoMex.repeating.views.ExercisePartsFragment;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The exercise section of a returning user (1) whose watch knows Barbell Bench Press and the custom
 * Archer Push-up; another user (2) likes Push-up and Barbell Bench Press.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseFragmentTest {
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;
    private ListView list;

    /**
     * Advances the main looper's clock by ms and runs the delayed tasks that fall due within it.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void openTheChestList() throws Exception {
        app.post("/user/sign", "social=1&token=ann");
        app.post("/user/sign", "social=1&token=bob");
        app.post("/exercise/likeUp", "user_id=2&exercise_id=s0005306");
        app.post("/exercise/likeUp", "user_id=2&exercise_id=s0006304");
        // The list is one pipe-separated row per exercise, URL-encoded as a form field. It makes
        // s0006304 and the custom c0001300 known to user 1's watch.
        app.post("/exercise/dtw/upload", "user_id=1&filename=ExerciseData.csv&data=" + URLEncoder.encode(
                "s0000000|None|0|0|0|0|0|0|0|0|0\ns0006304|Barbell Bench Press|1|0|9|0|0|9|0|2|0\n"
                + "c0001300|Archer Push-up|1|0|9|0|0|9|0|2|0\n", "UTF-8"));
        main = app.start("1");
        app.settle();

        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 2, 0);
        app.settle();
        assertEquals("Exercise", text(main.findViewById(R.id.tv_title)));
        ListView parts = (ListView) pageView(ExercisePartsFragment.class).findViewById(R.id.list_view);
        // The parts page lists 8 rows, and row 3 is Chest. The 300 ms idle lets the pager settle
        // on page 1.
        assertEquals(8, parts.getAdapter().getCount());
        assertEquals("Chest", text(parts.getAdapter().getView(3, null, parts).findViewById(R.id.tv_parts_name)));
        parts.performItemClick(null, 3, 3);
        idleFor(300);
        assertEquals(1, page());
        assertEquals("Back", text(main.findViewById(R.id.btn_action)));
        list = (ListView) pageView(ExerciseListFragment.class).findViewById(R.id.list_view);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private int page() {
        return ExerciseFragment.getInstance().pager.getCurrentItem();
    }

    /**
     * Returns the view of the first child fragment of the given type, or null when no such
     * fragment exists.
     */
    private static View pageView(Class<?> type) {
        for (Fragment page : ExerciseFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        return null;
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The rows' titles, with a like count after a standard exercise's. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            View name = row.findViewById(R.id.tv_exercise_name);
            // Rows without tv_exercise_name are section headers, bracketed with their full text. A
            // like count is appended only when its view exists and is visible. The final trim
            // drops the trailing space.
            rows.append(name == null ? "[" + text(row) + "]" : text(name));
            View likes = row.findViewById(R.id.tv_like_count);
            rows.append(likes != null && likes.getVisibility() == View.VISIBLE ? " (" + text(likes) + ") " : " ");
        }
        return rows.toString().trim();
    }

    /**
     * Expects the pager to move to the detail page, index 2.
     */
    private View openDetail(int position) {
        list.performItemClick(row(position), position, position);
        idleFor(50);
        assertEquals(2, page());
        return pageView(ExerciseDetailFragment.class);
    }

    private void sort(int position) {
        Spinner spinner = (Spinner) pageView(ExerciseListFragment.class).findViewById(R.id.spinner_sort);
        spinner.setSelection(position);
        idleFor(50);
    }

    /**
     * Reads the server's like list. Returns -1 when the code has no entry.
     */
    private int likeCount(String code) throws Exception {
        JSONArray likes = new JSONObject(app.post("/exercise/likeCntList", "")).getJSONObject("data").getJSONArray("likeList");
        for (int i = 0; i < likes.length(); i++) {
            if (likes.getJSONObject(i).getString("exercise_id").equals(code)) {
                return likes.getJSONObject(i).getInt("like_cnt");
            }
        }
        return -1;
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Presses a button of the most recent dialog, then idles so the button's handler has run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppRule.idle();
    }

    @Test
    public void aBodyPartListsItsExercisesFromTheCatalogueTheWatchsFirstAndBackStepsOut() {
        // Positions: 0 and 3 are headers, 1 and 2 are the watch's exercises, and 4 is Push-up.
        // Only row 2 shows the icon for existing data, and row 4 carries the catalogue's entry.
        assertEquals("[Registered] Barbell Bench Press (1 likes) Archer Push-up [Unregistered] Push-up (1 likes)", rows());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_icon_exist_data).getVisibility());
        assertEquals(View.INVISIBLE, row(4).findViewById(R.id.iv_icon_exist_data).getVisibility());
        assertEquals("Push-up", ((UserProfile) list.getItemAtPosition(4)).getEmail());

        main.onBackPressed();
        assertEquals(0, page());
        assertEquals("Exercise", text(main.findViewById(R.id.tv_title)));
        assertEquals("Menu", text(main.findViewById(R.id.btn_action)));
    }

    @Test
    public void theSearchNarrowsBothSectionsToTheMatchingNamesInTheChosenSort() {
        EditText search = (EditText) pageView(ExerciseListFragment.class).findViewById(R.id.editText_search);
        // Matching ignores case: PUSH keeps both push-ups. The letter e drops Push-up, which has
        // none, and an empty search restores every row.
        search.setText("PUSH");
        assertEquals("[Registered] Archer Push-up [Unregistered] Push-up (1 likes)", rows());
        search.setText("e");
        assertEquals("[Registered] Barbell Bench Press (1 likes) Archer Push-up [Unregistered]", rows());
        search.setText("");
        assertEquals("[Registered] Barbell Bench Press (1 likes) Archer Push-up [Unregistered] Push-up (1 likes)", rows());
    }

    @Test
    public void theSortOrdersByNameByMyLikesAndByLikes() throws Exception {
        // Sort 2 puts Archer first. Liking row 2 in that order raises Barbell to 2 likes, and
        // sorts 1 and 0 then put Barbell first.
        sort(2);
        assertEquals("[Registered] Archer Push-up Barbell Bench Press (1 likes) [Unregistered] Push-up (1 likes)", rows());
        row(2).findViewById(R.id.iv_like).performClick();
        app.settle();
        assertEquals("[Registered] Archer Push-up Barbell Bench Press (2 likes) [Unregistered] Push-up (1 likes)", rows());
        sort(1);
        assertEquals("[Registered] Barbell Bench Press (2 likes) Archer Push-up [Unregistered] Push-up (1 likes)", rows());
        // Going through 2 makes the selection of 0 a real change, so the spinner reports it.
        sort(2);
        sort(0);
        assertEquals("[Registered] Barbell Bench Press (2 likes) Archer Push-up [Unregistered] Push-up (1 likes)", rows());
    }

    @Test
    public void aLikeOnTheDetailPageWaitsForTheUploadsReachesTheServerAndShowsTheNewCount() throws Exception {
        // Push-up opens with 1 like. A session from the watch is in upload when the like is
        // pressed, and after settling both have reached the server. The detail page, the server
        // and the list all read 2, and getHeightCm reads 1.
        View detail = openDetail(4);
        assertEquals("1 likes", text(detail.findViewById(R.id.tv_like_count)));
        // A session the watch finished is being uploaded: the like waits its turn
        watch("/send_history", "1^s0005306^Push-up^1700000000000^1700000060000^12^5^90^100");
        detail.findViewById(R.id.btn_like).performClick();
        app.settle();
        assertEquals("2 likes", text(detail.findViewById(R.id.tv_like_count)));
        assertEquals(2, likeCount("s0005306"));
        assertTrue(app.post("/history/list", "user_id=1&limit_day=0").contains("\"exercise_id\":\"s0005306\""));
        assertEquals("[Registered] Barbell Bench Press (1 likes) Archer Push-up [Unregistered] Push-up (2 likes)", rows());
        assertEquals(1, main.workoutManager.findByCode("s0005306").getHeightCm());
    }

    @Test
    public void theDetailPageShowsTheExercisesTextsMusclesAndBlinkingPictures() {
        View detail = openDetail(4);
        assertEquals("Chest", text(main.findViewById(R.id.tv_title)));
        assertEquals("Push-up", text(detail.findViewById(R.id.tv_exercise_name)));
        assertEquals("Lowers and pushes the body up from the floor.", text(detail.findViewById(R.id.tv_summary_contents)));
        assertTrue(text(detail.findViewById(R.id.tv_step_contents)).startsWith("1. Hold a plank with the hands below the shoulders.\n2."));
        assertEquals("Keep the body in one straight line.", text(detail.findViewById(R.id.tv_tips_contents)));
        assertEquals("Body weight", text(detail.findViewById(R.id.tv_equip_contents)));
        assertEquals("Chest", text(detail.findViewById(R.id.tv_muscle_primary_contents)));
        assertEquals("Triceps,Front deltoids", text(detail.findViewById(R.id.tv_muscle_second_contents)));
        // Push-up's image area holds 3 + 3 children, and a standard exercise offers no delete.
        assertEquals(3 + 3, ((ViewGroup) detail.findViewById(R.id.rl_image_area)).getChildCount());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());

        ImageView picture = (ImageView) detail.findViewById(R.id.iv_exercise);
        // The picture is sampled three times, 1300 ms apart. The first two bitmaps differ and the
        // third is the first again, so two frames alternate.
        idleFor(1300);
        Object first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        idleFor(1300);
        Object second = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotSame(first, second);
        idleFor(1300);
        assertSame(first, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        main.onBackPressed();
        // The custom Archer Push-up has no equipment text, a hidden card, no like button, a
        // visible delete, and 3 children in its image area.
        detail = openDetail(2);
        assertEquals("", text(detail.findViewById(R.id.tv_equip_contents)));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.layout_root_cardview).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_like).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.rl_image_area)).getChildCount());
    }

    @Test
    public void recordingWithNoWatchConnectedAsksToConnectAndGoesOnOnlyOnceTheWatchAnswers() throws Exception {
        View detail = openDetail(1);
        detail.findViewById(R.id.btn_track).performClick();
        assertEquals(main.getString(R.string.tracking_connect_wear_msg), message());
        // Yes sends an empty /start_activity. With no answer for 5 s, connection_fail_msg is shown
        // as a toast.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(received("/start_activity", 1).contains(""));
        idleFor(5000);
        assertEquals(main.getString(R.string.connection_fail_msg), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_track).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // On the second try the watch answers, so recording mode 1 is sent and the tracking count
        // is shown.
        watch("/on_connected", "");
        assertTrue(received("/set_recording_mode", 1).contains("1"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_tracking_count).isShown());
    }

    @Test
    public void recordingWithTheWatchConnectedCountsAndEndsInTheSaveDialog() throws Exception {
        watch("/on_connected", "connect");
        View detail = openDetail(1);
        detail.findViewById(R.id.btn_track).performClick();
        assertTrue(received("/set_recording_mode", 1).contains("1"));
        Dialog tracking = ShadowDialog.getLatestDialog();
        // The count goes from 2 down to 1. The dialog then shows 1 with recording_fail_msg.
        watch("/send_recording_count", "2");
        watch("/send_recording_count", "1");
        assertEquals("1", text(tracking.findViewById(R.id.tv_new_tracking_count)));
        assertEquals(main.getString(R.string.recording_fail_msg), text(tracking.findViewById(R.id.tv_new_tracking_msg)));
        // false asks the edit question. Yes sends the code and label of Barbell Bench Press, and
        // the watch's answer opens the complete dialog showing the code.
        watch("/send_recording_count", "false");
        assertEquals(main.getString(R.string.recording_edit_msg), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(received("/sendCustomData", 1).contains("s0006304|Barbell Bench Press"));
        watch("/complete_custom_data", "s0006304");
        assertEquals("s0006304", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete_msg)));
    }

    @Test
    public void deletingAnExercisesRecordingTellsTheWatchAndTheListFollowsItsAnswer() throws Exception {
        View detail = openDetail(2);
        detail.findViewById(R.id.btn_delete).performClick();
        assertEquals(main.getString(R.string.delete_connect_wear_msg), message());
        // The first answer is to the connect question. Once the watch connects, a delete
        // confirmation follows, and its yes sends c0001300 on /deleteExercise.
        answer(DialogInterface.BUTTON_POSITIVE);
        watch("/on_connected", "");
        assertEquals(main.getString(R.string.recording_delete_msg), message());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(received("/deleteExercise", 1).contains("c0001300"));
        watch("/delete_exercise", "c0001300");
        // After the custom exercise is deleted, the pager returns to the list, which no longer
        // shows it.
        assertEquals(1, page());
        assertEquals("[Registered] Barbell Bench Press (1 likes) [Unregistered] Push-up (1 likes)", rows());

        detail = openDetail(1);
        detail.findViewById(R.id.btn_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Deleting Barbell Bench Press keeps the detail page open with delete hidden. In the list
        // it moves to the Unregistered section after Push-up.
        assertTrue(received("/deleteExercise", 2).contains("s0006304"));
        watch("/delete_exercise", "s0006304");
        assertEquals(2, page());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());
        assertEquals("[Registered] [Unregistered] Push-up (1 likes) Barbell Bench Press (1 likes)", rows());
    }
}
