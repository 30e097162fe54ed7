/*
 * Robolectric tests of the statistics section. openStatistics writes the stored birth date and a
 * JSON workout history, starts MainActivity through AppRule, picks drawer entry 5 and takes the
 * summary and detail fragments from StatisticsFragment's child manager. The first test checks the
 * week's totals, charts and each detail list against hand-computed values. The second checks the
 * sample figures that show when the history is empty. openDetail uses main, summary and detail, so
 * it must run after openStatistics, and it always ends on page 0, so calls can follow one another.
 */
package com.DalvoMex.repeating.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.ExerciseRank;
import com.DalvoMex.repeating.menu.ExerciseStat;
import com.DalvoMex.repeating.menu.SessionInfo;
import com.DalvoMex.repeating.views.StatisticsDetailFragment;
import com.DalvoMex.repeating.views.StatisticsSummaryFragment;

import java.util.Calendar;
import java.util.List;

import org.eazegraph.lib.models.ValueLinePoint;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {
    @Rule
    public final AppRule app = new AppRule();
    private MainActivity main;
    private StatisticsSummaryFragment summary;
    private StatisticsDetailFragment detail;

    /**
     * Builds one history record in the JSON shape passed to loadHistory; end_time is start plus
     * the seconds in milliseconds, with 1000L keeping the product a long, so 60 seconds from t
     * ends at t + 60000.
     */
    private static JSONObject session(String code, String name, int count, long start, int seconds, int calorie,
            int accuracy, int heartRate, int noWear) throws Exception {
        return new JSONObject().put("exercise_id", code).put("exercise_name", name).put("count", count)
                .put("start_time", start).put("end_time", start + seconds * 1000L).put("total_calorie", calorie)
                .put("avg_acc", accuracy).put("avg_heartrate", heartRate).put("use_wear", noWear);
    }

    private void openStatistics(JSONArray history) throws Exception {
        // The birth date is committed before the activity starts, and the body-part label check
        // later takes its expected decade from this same string.
        app.prefs.edit().putString("user_birth", "19860101").commit();
        main = app.start(null);
        main.workoutManager.loadHistory(history);
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 5, 0);
        AppRule.idle();
        assertEquals("Statistics", title());
        for (Fragment page : StatisticsFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (page instanceof StatisticsSummaryFragment) summary = (StatisticsSummaryFragment) page;
            if (page instanceof StatisticsDetailFragment) detail = (StatisticsDetailFragment) page;
        }
        app.settle();
        // A non-empty count text is taken as the sign that the summary has been filled before any
        // test reads it.
        assertTrue(summary.countText.getText().length() > 0);
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.tv_title)).getText().toString();
    }

    private int page() {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /**
     * Shows one detail page from a summary button and checks that the pager is on page 1 with the
     * given title and no dialog showing. Row 0 of the detail list is built while that page is
     * current. Back then returns to page 0, titled Statistics.
     */
    private View openDetail(int button, String title) throws Exception {
        summary.getView().findViewById(button).performClick();
        app.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, page());
        assertEquals(title, title());
        View row = detail.listView.getAdapter().getView(0, null, detail.listView);
        main.onBackPressed();
        assertEquals(0, page());
        assertEquals("Statistics", title());
        return row;
    }

    private static String stat(Object item) {
        ExerciseStat stat = (ExerciseStat) item;
        return stat.code + " " + stat.value;
    }

    @Test
    public void theSummaryTotalsThisWeeksSessionsAndEachDetailListsThemByPart() throws Exception {
        // Only the hour is zeroed, so the current minutes remain and t is one hour past that; this
        // week's three sessions, t to about t + 3 h 1.5 min, all fall on today, and the one 8 days
        // back falls outside every total.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        long t = today.getTimeInMillis() + 3600000L;
        openStatistics(new JSONArray()
                .put(session("s0008108", "Arnold Press", 20, t, 60, 10, 80, 90, 0))
                .put(session("s0008108", "Arnold Press", 10, t + 120000, 30, 4, 90, 100, 0))
                .put(session("s0210208", "Concentration Curls with Dumbbell", 35, t + 3 * 3600000L, 90, 20, 70, 80, 1))
                .put(session("s0013104", "Seated Barbell Shoulder Press", 99, t - 8 * 24 * 3600000L, 60, 50, 99, 99, 0)));

        assertFalse(StatisticsFragment.showSample);
        assertEquals(View.INVISIBLE, summary.countSampleImage.getVisibility());
        // 65 = 20 + 10 + 35; the 99 reps from 8 days back are not counted.
        assertEquals("65", summary.countText.getText().toString());
        // Accuracy (80 + 90 + 70) / 3 = 80 and heart rate (90 + 100 + 80) / 3 = 90 are averages;
        // exercise time 60 + 30 + 90 = 180 s = 03:00 and calories 10 + 4 + 20 = 34 are sums.
        assertEquals("80 %", summary.accuracyText.getText().toString());
        assertEquals("03:00", summary.exerciseTimeText.getText().toString());
        // 01:00 is the 60 s between the first press ending at t + 60000 and the second starting at
        // t + 120000; the three-hour gap before the curls adds nothing.
        assertEquals("01:00", summary.restTimeText.getText().toString());
        assertEquals("34 kcal", summary.calorieText.getText().toString());
        assertEquals("90 bpm", summary.heartRateText.getText().toString());
        // The score of the two sessions worn on the watch
        int score = main.calculateCalorie(new Exercise("s0008108", "Arnold Press", 20, t, t + 60000, 10, 80, 90, 0))
                + main.calculateCalorie(new Exercise("s0008108", "Arnold Press", 10, t + 120000, t + 150000, 4, 90, 100, 0));
        // The expected score sums calculateCalorie over the two Arnold Press sessions only; the
        // curls session, whose last argument is 1, is left out.
        assertEquals(String.valueOf(score), summary.scoreText.getText().toString());
        List<ValueLinePoint> counts = summary.countChart.getDataSeries().get(0).getSeries();
        // One point per day of the week; their sum equals the 65 count, so the old session is
        // missing from the chart too.
        assertEquals(7, counts.size());
        float total = 0;
        for (ValueLinePoint point : counts) {
            total += point.getValue();
        }
        assertEquals(65f, total, 0f);
        assertEquals(1, summary.calorieChart.getDataSeries().size());

        View parts = openDetail(R.id.btn_parts_detail, "Body parts");
        // Six body-part rows: shoulder sums the two Arnold Press sessions (20 + 10 = 30) and lists
        // that code first, and arm holds the curls' 35.
        assertEquals(6, detail.items.size());
        SessionInfo shoulder = (SessionInfo) detail.items.get(0);
        SessionInfo arm = (SessionInfo) detail.items.get(1);
        assertEquals(BodyPart.SHOULDER, shoulder.kind);
        assertEquals(30, shoulder.length);
        assertEquals("s0008108", ((ExerciseRank) shoulder.entries.get(0)).code);
        assertEquals(35, arm.length);
        // The label is the age's decade plus "s": an age of 38 gives 38 / 10 * 10 = 30, so "30s".
        assertEquals(UserMetrics.ageFromBirth("19860101") / 10 * 10 + "s", shoulder.label);
        assertEquals("30", ((TextView) parts.findViewById(R.id.tv_your_reps)).getText().toString());

        openDetail(R.id.btn_count_detail, "Count");
        assertEquals(2, detail.exerciseItems.size());
        // Rows run from highest to lowest: curls 35 before Arnold Press 30.
        assertEquals("s0210208 35", stat(detail.exerciseItems.get(0)));
        assertEquals("s0008108 30", stat(detail.exerciseItems.get(1)));
        openDetail(R.id.btn_accuracy_detail, "Accuracy");
        assertEquals(2, detail.exerciseItems.size());
        // Arnold Press averages (80 + 90) / 2 = 85 % and ranks above the curls' 70 %.
        assertEquals("s0008108 85 %", stat(detail.exerciseItems.get(0)));
        View calories = openDetail(R.id.btn_calorie_detail, "Calories");
        assertEquals(2, detail.exerciseItems.size());
        // The curls' 20 kcal lead Arnold Press's 10 + 4 = 14.
        assertEquals("s0210208 20", stat(detail.exerciseItems.get(0)));
        assertEquals("20", ((TextView) calories.findViewById(R.id.tv_value)).getText().toString());

        main.onBackPressed();
        // Back on the summary page itself brings up a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoHistoryTheSampleValuesShowWithTheirBadge() throws Exception {
        openStatistics(new JSONArray());

        assertTrue(StatisticsFragment.showSample);
        assertEquals(View.VISIBLE, summary.countSampleImage.getVisibility());
        // With no sessions the count shows the sample figure 57, with its badge visible.
        assertEquals("57", summary.countText.getText().toString());

        View row = openDetail(R.id.btn_parts_detail, "Body parts");
        assertEquals(6, detail.items.size());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sample).getVisibility());
        assertEquals(34, ((SessionInfo) detail.items.get(0)).length);
        for (int i = 0; i < 6; i++) {
            // Every sample row's startOffset comes from MainActivity.ageGroupReps at the same
            // index.
            assertEquals(MainActivity.ageGroupReps[i], ((SessionInfo) detail.items.get(i)).startOffset);
        }
    }
}
