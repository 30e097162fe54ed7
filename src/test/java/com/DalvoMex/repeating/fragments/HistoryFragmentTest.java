/*
 * Drives the history section of the main activity under Robolectric: each test queues sessions as
 * server-style JSON objects, hands them to the workout manager, opens the section from the drawer
 * and reads the day list and the calendar page through their adapters and views. setUp switches
 * the default zone to one ahead of UTC and tearDown puts the saved one back, so day boundaries are
 * tested where local and UTC midnight differ. Sessions pile up in one shared array that
 * openHistory loads once, so every session call must come before openHistory; group, text and
 * assertSlices then read a day group's labels and pie chart.
 */
package com.DalvoMex.repeating.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.AppRule;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.views.HistoryCalendarFragment;
import com.DalvoMex.repeating.views.HistoryListFragment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.nlmartian.silkcal.DayPickerView;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    @Rule
    public final AppRule app = new AppRule();
    /**
     * Captured before setUp replaces the default zone, so tearDown can restore it and later tests
     * in the same JVM keep their own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity main;
    private final JSONArray sessions = new JSONArray();

    @Before
    public void setUp() {
        // A zone ahead of UTC: a day window that starts at the zone's offset hour loses the morning
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        // Started only after the zone change, so the activity and every Calendar.getInstance call
        // work in the new zone.
        main = app.start(null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Stores a session of one minute the way the start-up sync stores the server's history. */
    private void session(String code, String name, int count, Calendar start, int calorie) throws Exception {
        // End time is always start plus 60000 ms, which is why one session shows as 00:01:00 and
        // four as 00:04:00; accuracy, heart rate and the wear flag are the same for every session.
        sessions.put(new JSONObject().put("exercise_id", code).put("exercise_name", name).put("count", count)
                .put("start_time", start.getTimeInMillis()).put("end_time", start.getTimeInMillis() + 60000)
                .put("total_calorie", calorie).put("avg_acc", 90).put("avg_heartrate", 80).put("use_wear", 0));
    }

    private static Calendar at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, so the time is exactly on
        // the hour in the default zone; months are zero-based, so month 2 shows as 3 in a group
        // date.
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar;
    }

    private ExpandableListView openHistory() throws Exception {
        // Loaded before the drawer click, so the section is built with these sessions in place;
        // with an empty array the sample day appears instead, as the last test checks.
        main.workoutManager.loadHistory(sessions);
        ((ListView) main.findViewById(R.id.navigation_drawer)).performItemClick(null, 4, 0);
        // The drawer click switches fragments through posted work; idling first lets the check
        // below find the history fragment in the container.
        AppRule.idle();
        assertSame(HistoryFragment.getInstance(), main.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("History", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        return (ExpandableListView) HistoryListFragment.getInstance().getView().findViewById(R.id.history_expListView);
    }

    /** Checks a day group's date, exercise count, calories and exercise time, and gives its row. */
    private static View group(ExpandableListView list, int position, String... texts) {
        // Built collapsed and with no convert view, so every call reads freshly bound labels.
        View row = list.getExpandableListAdapter().getGroupView(position, false, null, list);
        int[] ids = {R.id.tv_history_group_date, R.id.tv_history_group_ex_count, R.id.tv_history_group_calory,
                R.id.tv_history_group_duration};
        // Only as many labels as are passed get checked, in the order of ids; more than four texts
        // would run past the array.
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], text(row, ids[i]));
        }
        return row;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertSlices(View row, int... values) {
        List<PieModel> slices = ((PieChart) row.findViewById(R.id.piechart)).getData();
        TypedArray colors = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.PartsColor);
        // values holds pairs of a PartsColor index and a slice value, so (2, 1) means one slice of
        // value 1 coloured by entry 2; values are compared with zero delta.
        assertEquals(values.length / 2, slices.size());
        for (int i = 0; i < slices.size(); i++) {
            assertEquals(values[2 * i + 1], slices.get(i).getValue(), 0);
            assertEquals(colors.getColor(values[2 * i], 0), slices.get(i).getColor());
        }
    }

    @Test
    public void sessionsOfTwoDaysShowAsTwoDayGroupsWithTwoExercisesARowAndOneExerciseOfADayMerged() throws Exception {
        session("s0008108", "Arnold Press", 10, at(2024, 2, 10, 9), 4);
        session("s0013104", "Seated Barbell Shoulder Press", 12, at(2024, 2, 10, 10), 5);
        session("s0210208", "Concentration Curls with Dumbbell", 8, at(2024, 2, 10, 11), 6);
        session("s0008108", "Arnold Press", 6, at(2024, 2, 10, 12), 3);
        // At 7 local time this session lies before the zone's offset hour, the morning the setUp
        // comment speaks of, and it must still form its own day group.
        session("s0210208", "Concentration Curls with Dumbbell", 9, at(2024, 2, 11, 7), 4);
        ExpandableListView list = openHistory();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups run newest day first, so group 0 is the later day with its single session.
        assertEquals(2, adapter.getGroupCount());
        assertSlices(group(list, 0, "3.11.2024", "1", "4 kCal", "00:01:00"), 2, 1);
        assertEquals(1, adapter.getChildrenCount(0));

        // The two Arnold Press sessions count as one exercise, giving 3; 4 + 5 + 6 + 3 makes the
        // 18 kCal and four one-minute sessions make 00:04:00.
        View day = group(list, 1, "3.10.2024", "3", "18 kCal", "00:04:00");
        // The sample marker stays hidden because this day comes from real history.
        assertEquals(View.INVISIBLE, day.findViewById(R.id.iv_sample).getVisibility());
        // Slice values count exercises per colour: entry 1 gets 2, Arnold Press and the seated
        // press, and entry 2 gets 1, the curls.
        assertSlices(day, 1, 2, 2, 1);
        // Each child row holds two exercises, so three exercises need two rows.
        assertEquals(2, adapter.getChildrenCount(1));
        View row = adapter.getChildView(1, 0, false, null, list);
        assertEquals("Arnold Press", text(row, R.id.tv_history_child_name));
        // Merged sets and sums: 2 sets, 10 + 6 = 16 reps and 4 + 3 = 7 kCal.
        assertEquals("2 set", text(row, R.id.tv_history_child_set));
        assertEquals("16", text(row, R.id.tv_history_child_count));
        assertEquals("7 kCal", text(row, R.id.tv_history_child_calory));
        assertEquals("Seated Barbell Shoulder Press", text(row, R.id.tv_history_child_name2));
        assertEquals("1 set", text(row, R.id.tv_history_child_set2));
        row = adapter.getChildView(1, 1, true, null, list);
        assertEquals("Concentration Curls with Dumbbell", text(row, R.id.tv_history_child_name));
        // The last row carries only the third exercise, so its second slot is invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_history_child_name2).getVisibility());
    }

    @Test
    public void pickingADayInTheCalendarListsThatDaysSessionsMergedAndItsTotals() throws Exception {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        // Day 1, or 2 when today is the 1st, so the picked day is never today and day + 1 still
        // falls in the current month.
        int day = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        session("s0008108", "Arnold Press", 10, at(year, month, day, 8), 4);
        session("s0008108", "Arnold Press", 5, at(year, month, day, 20), 2);
        // A session on the following day, which must stay out of the picked day's totals.
        session("s0210208", "Concentration Curls with Dumbbell", 9, at(year, month, day + 1, 8), 3);
        openHistory();

        View page = HistoryCalendarFragment.getInstance().getView();
        // The month grid is the picker's second child; each cell whose item equals the chosen day
        // number is clicked.
        GridView grid = (GridView) ((DayPickerView) page.findViewById(R.id.calendar_view)).getChildAt(1);
        for (int i = 0; i < grid.getCount(); i++) {
            if ((Integer) grid.getAdapter().getItem(i) == day) {
                grid.performItemClick(null, i, 0);
            }
        }
        Adapter rows = ((ListView) page.findViewById(R.id.list_view)).getAdapter();
        // Both Arnold Press sessions merge into one row: 10 + 5 = 15 reps, 2 sets, 4 + 2 = 6 kCal,
        // and two one-minute sessions give 00:02:00.
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, null);
        assertEquals("Arnold Press", text(row, R.id.tv_exercise_name));
        assertEquals("15", text(row, R.id.tv_count));
        assertEquals("(2 set)", text(row, R.id.tv_set_count));
        assertEquals("6", text(row, R.id.tv_calorie));
        assertEquals("1", text(page, R.id.tv_exercise_count));
        assertEquals("00:02:00", text(page, R.id.tv_time));
        assertEquals("15", text(page, R.id.tv_count));
        assertEquals("6", text(page, R.id.tv_calorie));
        // One exercise of colour entry 1 gives a single slice of value 1.
        assertSlices(page, 1, 1);
    }

    @Test
    public void withNoHistoryTheSampleDayShowsOnTheListAndOnTodayInTheCalendar() throws Exception {
        // No session was queued, so the list holds only the sample day, dated today and carrying
        // the visible sample icon.
        ExpandableListView list = openHistory();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        Calendar today = Calendar.getInstance();
        View group = group(list, 0, (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.DAY_OF_MONTH) + "."
                + today.get(Calendar.YEAR), "3", "39 kCal", "00:05:42");
        assertEquals(View.VISIBLE, group.findViewById(R.id.iv_sample).getVisibility());
        assertEquals(2, adapter.getChildrenCount(0));
        // The sample's three exercises fill two child rows, so the second row's second slot is
        // null.
        assertNull(((Object[]) adapter.getChild(0, 1))[1]);

        View page = HistoryCalendarFragment.getInstance().getView();
        // The calendar page opens on today with the same sample: three rows and 57 reps in all.
        assertEquals(3, ((ListView) page.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals("57", text(page, R.id.tv_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_sample).getVisibility());
    }
}
