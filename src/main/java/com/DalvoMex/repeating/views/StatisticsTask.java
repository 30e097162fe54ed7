/*
 * Builds the statistics summary in the three AsyncTask steps, which share this object's fields and
 * must run in order. onPreExecute, on the UI thread, fixes the week's bounds in fragment.startTime
 * and fragment.endTime and fills dayStarts and dayLabels. doInBackground reads those bounds to
 * fill rows. onPostExecute, back on the UI thread, folds rows into totals, per-day arrays and
 * per-part reps, then writes the texts, gauges, muscle tints and three charts of the fragment.
 */
package com.DalvoMex.repeating.views;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.WorkoutManager;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.StatisticsFragment;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Loads the summary of this week (PeriodSpinnerListener loads only position 0, WEEK) from
 * HISTORY: the totals, the body-part balance against the age-group values in
 * MainActivity.ageGroupReps, and one chart point a day. With no history at all it sets
 * StatisticsFragment.showSample and shows the sample day that HistoryFragment shows.
 * Rows are read as HistoryFragment reads them: weight = calorie, sets = accuracy,
 * reps = heart rate, intensity = no_wear. The score is MainActivity.calculateCalorie's, of the
 * sessions worn on the watch (no_wear 0), the ones WorkoutFragment's result dialog scores.
 */
class StatisticsTask extends AsyncTask<Void, Void, Void> {
    /**
     * The fragment whose views and time bounds this task reads and writes, on both the UI and the
     * background thread.
     */
    final StatisticsSummaryFragment fragment;
    private final ArrayList<Exercise> rows = new ArrayList<>();
    private final String[] dayLabels = new String[7];
    private final long[] dayStarts = new long[7];

    StatisticsTask(StatisticsSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Clears the time of day first, so the week start below is local midnight and not the
        // current hour on the first day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Moves to the locale's first day of the week within the current week, e.g. on a Wednesday
        // with Sunday first, back to Sunday 00:00.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        fragment.startTime = cal.getTimeInMillis();
        // Formatted before the loop, because the loop moves cal a day at a time.
        String start = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // Calendar.add steps calendar days rather than 24 h, so each dayStarts entry stays at
        // local midnight even across a daylight-saving change.
        for (int d = 0; d < 7; d++) {
            dayStarts[d] = cal.getTimeInMillis();
            dayLabels[d] = String.format("%d/%d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After seven steps cal is the next week's first midnight; one millisecond less is the
        // last instant of the seventh day, e.g. Saturday 23:59:59.999 for a Sunday start.
        fragment.endTime = cal.getTimeInMillis() - 1;
        cal.setTimeInMillis(fragment.endTime);
        fragment.periodLabel.setText(String.format("%s ~ %d-%02d-%02d", start, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The cast needs MainActivity.appContext to be a MainActivity, or this throws
        // ClassCastException on the background thread.
        WorkoutManager workoutManager = ((MainActivity) MainActivity.appContext).workoutManager;
        // Counts all of HISTORY, not only this week, so a week with no rows shows zeros rather
        // than the sample.
        Cursor cursor = workoutManager.query("SELECT count(*) FROM HISTORY");
        cursor.moveToFirst();
        StatisticsFragment.showSample = cursor.getInt(0) == 0;
        cursor.close();

        if (StatisticsFragment.showSample) {
            // The sample day, placed today
            long base = System.currentTimeMillis();
            // Start and end both come from base, so all three rows fall in today's bucket of the
            // chart.
            rows.add(new Exercise("s0008108", "Arnold Press", 15, base, base + 25000, 5, 85, 81, 0));
            rows.add(new Exercise("s0013104", "Seated Barbell Shoulder Press", 19, base, base + 31000, 13, 87, 83, 0));
            rows.add(new Exercise("s0210208", "Concentration Curls with Dumbbell", 23, base, base + 41000, 21, 91, 89, 0));
            return null;
        }

        // The same bounds as StatisticsLoadTask, so the detail lists add up to the summary
        rows.addAll(workoutManager.queryHistory("SELECT code, name, rep, start_time, end_time, total_calorie, avg_accuracy, avg_heartrate, no_wear "
                + "FROM HISTORY WHERE start_time > ? AND end_time < ? ORDER BY start_time",
                String.valueOf(fragment.startTime), String.valueOf(fragment.endTime)));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int count = 0, accuracy = 0, calorie = 0, heartRate = 0, score = 0;
        long exerciseTime = 0, restTime = 0;
        float[] dayCounts = new float[7], dayAccuracy = new float[7], dayRows = new float[7], dayCalories = new float[7];
        int[] partReps = new int[6];

        // The same sums as WorkoutFragment's result dialog
        for (int i = 0; i < rows.size(); i++) {
            Exercise ex = rows.get(i);
            count += ex.getRepetitions();
            accuracy += ex.getSets();
            calorie += ex.getWeight();
            heartRate += ex.getReps();
            // Only rows with no_wear 0 add to the score; the other totals take every row.
            if (ex.getIntensity() == 0) {
                score += ((MainActivity) MainActivity.appContext).calculateCalorie(ex);
            }
            // getDurationMillis is the row's start here (it is compared with day starts below) and
            // getRestMillis its end, so this adds the session length, e.g. 10:00:00 to 10:00:40
            // adds 40000 ms.
            exerciseTime += ex.getRestMillis() - ex.getDurationMillis();
            if (i < rows.size() - 1) {
                // The gap from this row's end to the next row's start. It counts only when it is
                // positive and under one hour: with an end at 10:00:40, a next start at 10:02:10
                // adds 90 s, while one at 11:30 or an overlap adds nothing.
                long rest = rows.get(i + 1).getDurationMillis() - ex.getRestMillis();
                if (rest > 0 && rest < 3600000L) {
                    restTime += rest;
                }
            }

            // Walks down from the last day to the first day whose midnight is at or before the
            // row's start, e.g. a Tuesday row stops at index 2 in a week from Sunday. A row before
            // dayStarts[0] would still land on index 0.
            int day = 6;
            while (day > 0 && ex.getDurationMillis() < dayStarts[day]) {
                day--;
            }
            dayCounts[day] += ex.getRepetitions();
            dayAccuracy[day] += ex.getSets();
            dayRows[day]++;
            dayCalories[day] += ex.getWeight();

            BodyPart part = Exercise.parseBodyPart(ex.getName());
            // Part codes 1 to 6 map to partReps 0 to 5; a null part or any other code counts
            // toward no part.
            if (part != null && part.getCode() >= 1 && part.getCode() <= 6) {
                partReps[part.getCode() - 1] += ex.getRepetitions();
            }
        }
        // Integer averages, skipped on no rows to avoid dividing by zero, e.g. accuracies 85, 87
        // and 91 give 263 / 3 = 87.
        if (rows.size() > 0) {
            accuracy /= rows.size();
            heartRate /= rows.size();
        }
        for (int d = 0; d < 7; d++) {
            // Days with no rows keep an accuracy of 0 on the chart.
            if (dayRows[d] > 0) {
                dayAccuracy[d] /= dayRows[d];
            }
        }

        fragment.countText.setText(String.format("%,d", count));
        // The percent sign is passed as an argument, because a bare % in the format would be read
        // as a conversion.
        fragment.accuracyText.setText(String.format("%d %s", accuracy, "%"));
        // Minutes are not capped at 59, e.g. 97000 ms shows 01:37 and 3900000 ms shows 65:00.
        fragment.exerciseTimeText.setText(String.format("%02d:%02d", exerciseTime / 60000L, exerciseTime % 60000L / 1000L));
        fragment.restTimeText.setText(String.format("%02d:%02d", restTime / 60000L, restTime % 60000L / 1000L));
        fragment.calorieText.setText(String.format("%,d kcal", calorie));
        fragment.heartRateText.setText(String.format("%d bpm", heartRate));
        fragment.scoreText.setText(String.format("%,d", score));

        // Each part's reps as a share of its age-group value, shown on its gauge and muscles
        ImageView[][] muscles = {
                {fragment.shoulderFrontImage, fragment.shoulderBackImage},
                {fragment.armsFrontImage, fragment.armsBackImage},
                {fragment.chestImage}, {fragment.backImage}, {fragment.abdominalsImage},
                {fragment.legsFrontImage, fragment.legsBackImage}};
        // With the strict < below, a tie keeps the earlier part, so all zeros name index 0.
        int weakest = 0;
        int[] percents = new int[6];
        for (int i = 0; i < 6; i++) {
            // Multiplies before dividing and caps at 100, e.g. 30 reps against 120 gives 25. A
            // zero or negative age-group value gives 0 instead of dividing.
            percents[i] = MainActivity.ageGroupReps[i] > 0 ? Math.min(100, partReps[i] * 100 / MainActivity.ageGroupReps[i]) : 0;
            fragment.muscleSeekBars[i].setProgress(percents[i]);
            for (ImageView muscle : muscles[i]) {
                // blendColor takes the share as a fraction from 0 to 1.
                muscle.setColorFilter(fragment.blendColor(percents[i] / 100f));
            }
            if (percents[i] < percents[weakest]) {
                weakest = i;
            }
        }
        // Reads entry weakest + 1, skipping the array's first entry, so part index i takes name i
        // + 1.
        String partName = fragment.getResources().getStringArray(R.array.exercise_parts_array)[weakest + 1];
        fragment.partsMessageText.setText(fragment.getString(R.string.statistics_parts_msg, partName));

        showChart(fragment.countChart, dayCounts);
        showChart(fragment.accuracyChart, dayAccuracy);
        showChart(fragment.calorieChart, dayCalories);

        // INVISIBLE keeps the images' space in the layout, so the screen does not shift between
        // sample and real data.
        int sampleVisibility = StatisticsFragment.showSample ? View.VISIBLE : View.INVISIBLE;
        fragment.postSampleImage.setVisibility(sampleVisibility);
        fragment.partsSampleImage.setVisibility(sampleVisibility);
        fragment.countSampleImage.setVisibility(sampleVisibility);
        fragment.accuracySampleImage.setVisibility(sampleVisibility);
        fragment.calorieSampleImage.setVisibility(sampleVisibility);
    }

    /**
     * Puts one point per day with its month/day label. The chart is cleared before the series is
     * added, so a second run replaces the line instead of adding another.
     */
    private void showChart(ValueLineChart chart, float[] values) {
        ValueLineSeries series = new ValueLineSeries();
        series.setColor(fragment.startColor);
        for (int d = 0; d < values.length; d++) {
            series.addPoint(new ValueLinePoint(dayLabels[d], values[d]));
        }
        chart.clearChart();
        chart.addSeries(series);
        chart.startAnimation();
    }
}
