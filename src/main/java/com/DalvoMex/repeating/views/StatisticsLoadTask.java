/*
 * Loads the statistics shown by the detail list. onPreExecute shows a progress dialog.
 * doInBackground then runs queryStatistics, which queries the HISTORY table through MainActivity's
 * workoutManager and adds SessionInfo or ExerciseStat rows to the fragment. onPostExecute hands
 * over to showResult, which sets the date range label, notifies the adapter and dismisses the
 * dialog. The period bounds and the statistics type are read from static fields of
 * StatisticsDetailFragment, and showSample adds or substitutes fixed rows.
 */
package com.DalvoMex.repeating.views;

import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import com.DalvoMex.BodyPart;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.StatisticsFragment;
import com.DalvoMex.repeating.menu.ExerciseRank;
import com.DalvoMex.repeating.menu.ExerciseStat;
import com.DalvoMex.repeating.menu.SessionInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fills the fragment's lists for the range periodStart to periodEnd on a worker thread, then
 * refreshes the label and list on the UI thread. Rows are appended. exerciseItems is never cleared
 * here, and items is cleared only in the showSample branch.
 */
class StatisticsLoadTask extends AsyncTask<String, Integer, String> {
    /**
     * Written by queryStatistics on the worker thread and read afterwards by showResult, so it
     * carries the range text from the background work to the UI thread.
     */
    private String summary = "";
    private StatisticsDetailFragment fragment;
    private ProgressDialog2 progressDialog;

    @Override
    protected String doInBackground(String... params) {
        // Runs on the worker thread; its empty return value is passed on to onPostExecute.
        return queryStatistics(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread after doInBackground finishes, which is why the view updates
        // happen from here.
        showResult(result);
    }

    public StatisticsLoadTask(StatisticsDetailFragment fragment) {
        this.fragment = fragment;
        // The dialog is built from the fragment's context at construction time, so the fragment
        // must have a context when the task is created.
        progressDialog = new ProgressDialog2(this.fragment.getContext());
    }

    @Override
    protected void onPreExecute() {
        // Shown on the UI thread before the background work starts, and dismissed at the end of
        // showResult.
        progressDialog.show();
    }

    protected String queryStatistics(String... params) {
        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        // Both bounds are epoch milliseconds taken from the fragment's static fields, which must
        // be set before the task is executed.
        calStart.setTimeInMillis(StatisticsDetailFragment.periodStart);
        calEnd.setTimeInMillis(StatisticsDetailFragment.periodEnd);
        // Calendar months count from 0, hence the +1; the text reads as year-month-day ~
        // year-month-day, with a two-digit month and day.
        summary = String.format("%d-%02d-%02d ~ %d-%02d-%02d",
                calStart.get(Calendar.YEAR),
                calStart.get(Calendar.MONTH) +1,
                calStart.get(Calendar.DAY_OF_MONTH),
                calEnd.get(Calendar.YEAR),
                calEnd.get(Calendar.MONTH) +1,
                calEnd.get(Calendar.DAY_OF_MONTH));
        // Both bounds are strict, so a session that starts exactly at periodStart or ends exactly
        // at periodEnd is left out.
        String whereClause = String.format("start_time > %d AND end_time < %d", StatisticsDetailFragment.periodStart, StatisticsDetailFragment.periodEnd);

        // Weekly averages are scaled up to the length of the selected period
        int multiplePeriod = 1;

        // Any other period keeps the factor 1; for example, an ageGroupReps value of 30 becomes
        // 120 for MONTH and 1560 for YEAR.
        switch(fragment.listener.period) {

            case MONTH:
                multiplePeriod = 4;
                break;
            case YEAR:
                multiplePeriod = 52;
                break;
        }

        try {

            // PARTS fills fragment.items, while ACCURACY, CALORIE and COUNT fill
            // fragment.exerciseItems, matching what the adapter reads for each type.
            switch (StatisticsDetailFragment.statisticsType) {
                case PARTS:
                    String ageGen = "";
                    // The generation label stays empty until ageGroup is positive. With 3 it is
                    // "3" followed by the age_gen string.
                    if (MainActivity.ageGroup > 0) {

                        ageGen = String.format("%d%s", MainActivity.ageGroup, fragment.getString(R.string.age_gen));
                    }
                    // First and last body parts are left out
                    int length = BodyPart.values().length;
                    // For example, with 8 BodyPart values the array holds values 1 to 6, and
                    // ageGroupReps is then read at indexes 0 to 5.
                    BodyPart[] bodyParts = new BodyPart[length - 2];
                    for (int i = 1; i < length - 1; i++) {
                        bodyParts[i - 1] = BodyPart.values()[i];
                    }
                    int totalReps = 0;
                    int length2 = bodyParts.length;
                    for (int i = 0; i < length2; i++) {
                        BodyPart part = bodyParts[i];
                        // SQLite substr is one-based, so this compares the sixth character of code
                        // with the part's code written in decimal; a one-character substring can
                        // only equal a one-digit code.
                        String totalWhereClause = String.format("substr(code, 6, 1) == '%d' AND %s", part.getCode(), whereClause);

                        // An aggregate without GROUP BY returns a single row, and its sum becomes
                        // totalReps for this part.
                        String query2 = String.format("SELECT sum(rep) FROM HISTORY WHERE %s", totalWhereClause);
                        Cursor cursor2 = ((MainActivity) MainActivity.appContext).workoutManager.query(query2);
                        cursor2.moveToFirst();
                        if (cursor2.getCount() > 0) {
                            totalReps = cursor2.getInt(0);
                        }
                        cursor2.close();

                        ArrayList list = new ArrayList();

                        String rankWhereClause = String.format("substr(code, 6, 1) == '%d' AND %s", part.getCode(), whereClause);

                        // Up to three exercises of this part, highest rep total first, become the
                        // ExerciseRank list; the detail card takes its image from the first of
                        // them.
                        String query3 = String.format("SELECT code, name, sum(rep) FROM HISTORY WHERE %s GROUP BY code ORDER BY sum(rep) DESC LIMIT 3", rankWhereClause);
                        Cursor cursor3 = ((MainActivity) MainActivity.appContext).workoutManager.query(query3);
                        cursor3.moveToFirst();
                        // moveToFirst puts the cursor on the first row, and the getCount check
                        // skips the loop when the part has no history in the range.
                        if (cursor3.getCount() > 0) {
                            while (!cursor3.isAfterLast()) {

                                String exerciseCode = cursor3.getString(0);
                                String name = cursor3.getString(1);
                                int reps = cursor3.getInt(2);

                                ExerciseRank record = new ExerciseRank(exerciseCode, name, reps);
                                list.add(record);
                                cursor3.moveToNext();
                            }
                        }
                        cursor3.close();

                        // ageGroupReps[i] is indexed by position in bodyParts rather than by part
                        // code, so its order must follow the trimmed BodyPart order.
                        SessionInfo entry = new SessionInfo(part,
                                ageGen,
                                MainActivity.ageGroupReps[i] * multiplePeriod,
                                totalReps,
                                list);
                        fragment.items.add(entry);
                    }

                    if (StatisticsFragment.showSample) {
                        // Sample mode throws away the rows just queried and replaces them with six
                        // fixed entries, whose ageGroupReps values are not multiplied by
                        // multiplePeriod.
                        fragment.items.clear();
                        // Shoulder and arm take their lists from ShoulderSampleList and
                        // ArmSampleList, with totals of 34 (15 plus 19) and 23. The other four
                        // parts get empty lists and a total of 0, so their cards fall back to the
                        // parts_ drawable.
                        SessionInfo entry = new SessionInfo(
                                BodyPart.SHOULDER,
                                ageGen,
                                MainActivity.ageGroupReps[0],
                                34,
                                new ShoulderSampleList());
                        fragment.items.add(entry);

                        SessionInfo entry0 = new SessionInfo(
                                BodyPart.ARM,
                                ageGen,
                                MainActivity.ageGroupReps[1],
                                23,
                                new ArmSampleList());
                        fragment.items.add(entry0);

                        SessionInfo entry1 = new SessionInfo(
                                BodyPart.CHEST,
                                ageGen,
                                MainActivity.ageGroupReps[2],
                                0,
                                new ArrayList<ExerciseRank>());
                        fragment.items.add(entry1);

                        SessionInfo entry2 = new SessionInfo(
                                BodyPart.BACK,
                                ageGen,
                                MainActivity.ageGroupReps[3],
                                0,
                                new ArrayList<ExerciseRank>());
                        fragment.items.add(entry2);

                        SessionInfo entry3 = new SessionInfo(
                                BodyPart.ABDOMINALS,
                                ageGen,
                                MainActivity.ageGroupReps[4],
                                0,
                                new ArrayList<ExerciseRank>());
                        fragment.items.add(entry3);

                        SessionInfo entry4 = new SessionInfo(
                                BodyPart.LEG,
                                ageGen,
                                MainActivity.ageGroupReps[5],
                                0,
                                new ArrayList<ExerciseRank>());
                        fragment.items.add(entry4);
                    }
                    break;
                case ACCURACY:

                    // Exercises from all parts in the range are ranked by average accuracy,
                    // highest first.
                    String query = String.format("SELECT code, name, avg(avg_accuracy) FROM HISTORY WHERE %s GROUP BY code ORDER BY avg(avg_accuracy) DESC", whereClause);
                    Cursor cursor = ((MainActivity) MainActivity.appContext).workoutManager.query(query);
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        while (!cursor.isAfterLast()) {

                            String exerciseCode = cursor.getString(0);
                            String name = cursor.getString(1);
                            // The average is read with getInt and shown with a percent sign, e.g.
                            // 87 becomes "87 %"; the "%" is passed as an argument because a bare %
                            // in the pattern would start a format specifier.
                            String value = String.format("%d %s", cursor.getInt(2), "%");

                            ExerciseStat exercise = new ExerciseStat(exerciseCode, name, value);
                            fragment.exerciseItems.add(exercise);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();

                    // Sample rows are appended after any queried rows, so their ranks carry on
                    // from the real results.
                    if (StatisticsFragment.showSample) {
                        ExerciseStat exercise = new ExerciseStat("s0008108", "Arnold Press", "85 %");
                        fragment.exerciseItems.add(exercise);
                        ExerciseStat exercise2 = new ExerciseStat("s0013104", "Seated Barbell Shoulder Press", "87 %");
                        fragment.exerciseItems.add(exercise2);
                        ExerciseStat exercise3 = new ExerciseStat("s0210208", "Concentration Curls with Dumbbell", "91 %");
                        fragment.exerciseItems.add(exercise3);
                    }
                    break;
                case CALORIE:

                    // This has the same shape as the accuracy query but sums total_calorie; the
                    // adapter adds the "kcal" unit for this type.
                    String query4 = String.format("SELECT code, name, sum(total_calorie) FROM HISTORY WHERE %s GROUP BY code ORDER BY sum(total_calorie) DESC", whereClause);
                    Cursor cursor4 = ((MainActivity) MainActivity.appContext).workoutManager.query(query4);
                    cursor4.moveToFirst();
                    if (cursor4.getCount() > 0) {
                        while (!cursor4.isAfterLast()) {

                            String exerciseCode = cursor4.getString(0);
                            String name = cursor4.getString(1);
                            // Shown as a plain whole number with no unit attached.
                            String value = String.valueOf(cursor4.getInt(2));

                            ExerciseStat exercise = new ExerciseStat(exerciseCode, name, value);
                            fragment.exerciseItems.add(exercise);
                            cursor4.moveToNext();
                        }
                    }
                    cursor4.close();

                    if (StatisticsFragment.showSample) {
                        ExerciseStat exercise2 = new ExerciseStat("s0008108", "Arnold Press", "5");
                        fragment.exerciseItems.add(exercise2);
                        ExerciseStat exercise3 = new ExerciseStat("s0013104", "Seated Barbell Shoulder Press", "13");
                        fragment.exerciseItems.add(exercise3);
                        ExerciseStat exercise4 = new ExerciseStat("s0210208", "Concentration Curls with Dumbbell", "21");
                        fragment.exerciseItems.add(exercise4);
                    }
                    break;
                case COUNT:

                    // Ranks exercises by total reps across all parts, unlike the PARTS branch,
                    // which keeps only three per part.
                    String query5 = String.format("SELECT code, name, sum(rep) FROM HISTORY WHERE %s GROUP BY code ORDER BY sum(rep) DESC", whereClause);
                    Cursor cursor5 = ((MainActivity) MainActivity.appContext).workoutManager.query(query5);
                    cursor5.moveToFirst();
                    if (cursor5.getCount() > 0) {
                        while (!cursor5.isAfterLast()) {

                            String exerciseCode = cursor5.getString(0);
                            String name = cursor5.getString(1);
                            String value = String.valueOf(cursor5.getInt(2));

                            ExerciseStat exercise = new ExerciseStat(exerciseCode, name, value);
                            fragment.exerciseItems.add(exercise);
                            cursor5.moveToNext();
                        }
                    }
                    cursor5.close();

                    // The sample counts 15, 19 and 23 match the reps in ShoulderSampleList and
                    // ArmSampleList.
                    if (StatisticsFragment.showSample) {
                        ExerciseStat exercise3 = new ExerciseStat("s0008108", "Arnold Press", "15");
                        fragment.exerciseItems.add(exercise3);
                        ExerciseStat exercise4 = new ExerciseStat("s0013104", "Seated Barbell Shoulder Press", "19");
                        fragment.exerciseItems.add(exercise4);
                        ExerciseStat exercise5 = new ExerciseStat("s0210208", "Concentration Curls with Dumbbell", "23");
                        fragment.exerciseItems.add(exercise5);
                    }
                    break;
            }
        } catch (SQLException ex) {
            // A query error is only logged; rows added before it stay, and onPostExecute still
            // runs showResult.
            ex.printStackTrace();
        }
        // The returned string is not used by showResult except to pass it on to
        // super.onPostExecute.
        return "";
    }

    protected void showResult(String result) {
        // showResult touches views, so it must run on the UI thread, as it does when called from
        // onPostExecute.
        super.onPostExecute(result);

        fragment.periodLabel.setText(summary);
        // Called after the lists are filled so the adapter recounts from the new rows; the dialog
        // is dismissed only after that.
        fragment.notifyAdapter();
        progressDialog.dismiss();
    }
}
