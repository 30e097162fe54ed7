/*
 * Shows one day of workout history under a month calendar. Picking a day queries the HISTORY table
 * for records inside that day, merges repeats of the same exercise into one list row, and fills
 * the summary fields and body-part pie from the matching entry in historyGroups. historyGroups
 * must be set through setHistoryGroups before the view is created, because onCreateView hands that
 * list to the calendar and then selects today. dayRecords is the same list object the list adapter
 * reads, so it is cleared and refilled in place.
 */
package com.DalvoMex.repeating.views;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.HistoryGroup;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.HistoryFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import me.nlmartian.silkcal.DatePickerController;
import me.nlmartian.silkcal.DayPickerView;
import me.nlmartian.silkcal.SimpleMonthAdapter;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class HistoryCalendarFragment extends Fragment implements DatePickerController {
    /**
     * Single instance returned by getInstance, created on the first call and kept afterwards.
     */
    private static HistoryCalendarFragment instance;

    private DayPickerView calendarView;

    private TextView timeView;
    private TextView countView;
    private TextView calorieView;
    private TextView exerciseCountView;
    private ImageView sampleImage;

    private WorkoutManager dataStore;
    private CalendarAdapter listAdapter;
    private ListView listView;
    private PieChart pieChart;

    /**
     * Backing list of listAdapter; reassigning it would leave the adapter showing the old list.
     */
    private ArrayList dayRecords = new ArrayList();
    /**
     * Per-day summaries, matched against a selected day by year, 1-based month and day.
     */
    private ArrayList historyGroups = new ArrayList();
    /**
     * Body-part colour array; the pie slice for part value r uses entry r+1.
     */
    private TypedArray partColors;

    /**
     * Swaps the reference only. calendarView receives the list just once, in onCreateView, so this
     * must be called before the view is created for both to read the same list.
     */
    public void setHistoryGroups(ArrayList historyGroups) {this.historyGroups = historyGroups;}


    public HistoryCalendarFragment() {}
    public static HistoryCalendarFragment getInstance() {
        if(instance == null) {
            instance = new HistoryCalendarFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.printf("HistoryCalendar\n");
        partColors = getResources().obtainTypedArray(R.array.PartsColor);
        View v = inflater.inflate(R.layout.history_calendar, container, false);

        calendarView = (DayPickerView)v.findViewById(R.id.calendar_view);
        // The calendar reports each day tap back to onDayOfMonthSelected through this controller.
        calendarView.setHistoryGroup(historyGroups);
        calendarView.setController(this);

        exerciseCountView = (TextView)v.findViewById(R.id.tv_exercise_count);
        timeView = (TextView)v.findViewById(R.id.tv_time);
        countView = (TextView)v.findViewById(R.id.tv_count);
        calorieView = (TextView)v.findViewById(R.id.tv_calorie);
        sampleImage = (ImageView) v.findViewById(R.id.iv_sample);

        pieChart = (PieChart) v.findViewById(R.id.piechart);
        pieChart.setOpenClockwise(false);
        // A zero legend height and text size hide the legend, and a zero animation time draws the
        // empty chart at once.
        pieChart.setLegendHeight(0);
        pieChart.setLegendTextSize(0);
        pieChart.setAnimationTime(0);
        pieChart.startAnimation();

        // The cast requires MainActivity.appContext to hold the MainActivity; anything else throws
        // ClassCastException.
        dataStore = ((MainActivity)(MainActivity.appContext)).workoutManager;
        listAdapter = new CalendarAdapter(getContext(), dayRecords);
        listView = (ListView)v.findViewById(R.id.list_view);
        listView.setAdapter(listAdapter);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Selects today in local time, so the first view shows today's records. Calendar.MONTH is
        // 0-based, matching the month argument of onDayOfMonthSelected.
        onDayOfMonthSelected(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        return v;
    }

    @Override
    public int getMaxYear() {
        return 0;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        dayRecords.clear();

        Calendar sDate = Calendar.getInstance();
        // Cleared, so the window is one local calendar day, the day loadHistory groups by.
        sDate.clear();
        sDate.set(year, month, day);
        // Calendar.add moves one calendar day, so selecting day 5 gives the window from local
        // midnight of day 5 to local midnight of day 6.
        long start = sDate.getTimeInMillis(); sDate.add(Calendar.DATE, 1);
        long end = sDate.getTimeInMillis();

        // count totals the repetitions of every record of the day, whether or not it was merged.
        int count = 0, found;
        // The strict bounds keep only records that start after the window opens and end before it
        // closes, so a session that crosses midnight matches neither day. substr is 1-based, so
        // rows are ordered by the sixth character of code.
        String sql = String.format("SELECT code, name, rep, start_time, end_time, total_calorie, avg_accuracy, avg_heartrate, no_wear FROM HISTORY WHERE start_time > %d AND end_time < %d ORDER BY substr(code, 6, 1)", start,end);
        ArrayList result = dataStore.queryHistory(sql);
        // Merge records of the same exercise into a single entry
        for(int i=0; i < result.size(); i++) {
            // Records match on name and description, ignoring case. A match adds repetitions and
            // weight, adds the new record's rest minus its duration to the rest time, and raises
            // status by one. For example, two records of 10 and 12 reps give one row of 22 reps.
            found = 0;
            for(int j=0; j < dayRecords.size(); j++) {
                if(((Exercise)result.get(i)).getName().equalsIgnoreCase(((Exercise) dayRecords.get(j)).getName()) && ((Exercise) result.get(i)).getDescription().equalsIgnoreCase(((Exercise) dayRecords.get(j)).getDescription())) {

                    ((Exercise) dayRecords.get(j)).setRepetitions(((Exercise) dayRecords.get(j)).getRepetitions() + ((Exercise) result.get(i)).getRepetitions());
                    ((Exercise) dayRecords.get(j)).setWeight (((Exercise) dayRecords.get(j)).getWeight() + ((Exercise) result.get(i)).getWeight());
                    ((Exercise) dayRecords.get(j)).setRestMillis((((Exercise) dayRecords.get(j)).getRestMillis() + (((Exercise) result.get(i)).getRestMillis() - ((Exercise) result.get(i)).getDurationMillis())));
                    ((Exercise) dayRecords.get(j)).setStatus(((Exercise) dayRecords.get(j)).getStatus() + 1);
                    found = 1;
                    break;
                }
            }
            // Unmatched records are appended, so rows keep the order of their first occurrence.
            if(found == 0)
                dayRecords.add(result.get(i));
            count += ((Exercise) result.get(i)).getRepetitions();
        }

        // Show sample records while there is no real history yet
        if(HistoryFragment.emptyHistory && result.size() < 1) {
            // Sample rows appear only on the date of the first history group, and only while
            // HistoryFragment.emptyHistory is set and the query returned nothing.
            if (((HistoryGroup) historyGroups.get(0)).getYear() == year && (((HistoryGroup) historyGroups.get(0)).getMonth() == month +1) && ((HistoryGroup) historyGroups.get(0)).getDay() == day) {
                sampleImage.setVisibility(View.VISIBLE);
                dayRecords.add(new Exercise("s0008108", "Arnold Press", 15, 0, 25000, 5, 85, 81, 0));
                dayRecords.add(new Exercise("s0013104", "Seated Barbell Shoulder Press", 19, 0, 31000, 13, 87, 83, 0));
                dayRecords.add(new Exercise("s0210208", "Concentration Curls with Dumbbell", 23, 0, 41000, 21, 91, 89, 0));
                // 15 + 19 + 23 = 57, the repetitions of the three sample rows.
                count += 57;
            } else sampleImage.setVisibility(View.INVISIBLE);
        } else sampleImage.setVisibility(View.INVISIBLE);

        // The chart and summary fields are reset first, so a day with no matching group shows them
        // blank.
        pieChart.clearChart();
        pieChart.setAnimationTime(0);
        pieChart.startAnimation();

        timeView.setText("");
        countView.setText("");
        calorieView.setText("");
        exerciseCountView.setText("");

        // The first group matching the selected day supplies the pie and summary, and the loop
        // stops there.
        for(int i=0; i < historyGroups.size(); i++) {
            if (((HistoryGroup) historyGroups.get(i)).getYear() == year && (((HistoryGroup) historyGroups.get(i)).getMonth() == month + 1) && ((HistoryGroup) historyGroups.get(i)).getDay() == day) {
                for(int r = 0; r < ((HistoryGroup) historyGroups.get(i)).getPartValues().length; r++) {
                    // Parts with a zero value get no slice.
                    if(((HistoryGroup) historyGroups.get(i)).getPartValues()[r] > 0)
                        pieChart.addPieSlice(new PieModel("", ((HistoryGroup)historyGroups.get(i)).getPartValues()[r], partColors.getColor(r+1, 0)));
                }

                pieChart.setAnimationTime(800);
                pieChart.startAnimation();

                exerciseCountView.setText(String.valueOf(((HistoryGroup) historyGroups.get(i)).getExerciseCount()));
                // Formatting in UTC prints the milliseconds as an elapsed time with no zone
                // offset. For example, 3,725,000 ms shows as 01:02:05, and durations of 24 hours
                // or more wrap.
                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeView.setText(f.format(new Date(((HistoryGroup) historyGroups.get(i)).getDurationMillis())));
                // The count comes from the queried records plus any sample rows, not from the
                // group.
                countView.setText(String.valueOf(count));
                calorieView.setText(String.valueOf(((HistoryGroup) historyGroups.get(i)).getCalorie()));
                break;
            }
        }
        if(dayRecords.size() > 0)
            listAdapter.notifyDataSetChanged();
        else
            listAdapter.notifyDataSetInvalidated();
    }

    /**
     * Range selection has no effect here.
     */
    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays selectedDays) {

    }
}
