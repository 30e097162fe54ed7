package com.DalvoMex.repeating;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.DalvoMex.Exercise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The app's data store. The workout history is the SQLite table HISTORY, one row per exercise:
 * code, name, repetitions, start and end time (ms), calorie, accuracy, heart rate and the no-wear
 * mark (1 for an exercise entered by hand).
 */
public class WorkoutManager extends SQLiteOpenHelper {

    public WorkoutManager(Context context) {
        super(context, "workout.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE HISTORY (code TEXT, name TEXT, rep INTEGER, start_time INTEGER, end_time INTEGER, "
                + "total_calorie INTEGER, avg_accuracy INTEGER, avg_heartrate INTEGER, no_wear INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The current session: the workout section's list, each entry also a HISTORY row

    private final ArrayList<Exercise> session = new ArrayList<Exercise>();

    /**
     * The session's exercises in the order they were done, as the result's rest times need.
     */
    public ArrayList<Exercise> getExercises() {
        ArrayList<Exercise> list = new ArrayList<Exercise>(session);
        Collections.sort(list, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise a, Exercise b) {
                return Long.compare(a.getDurationMillis(), b.getDurationMillis());
            }
        });
        return list;
    }

    public void addExercise(Exercise exercise, int index) {
        session.add(index, exercise);
        getWritableDatabase().insert("HISTORY", null, historyRow(exercise));
    }

    /**
     * Puts src in the place of dst, in the session and in HISTORY.
     */
    public void replaceExercise(Exercise src, Exercise dst) {
        int index = session.indexOf(dst);
        if (index >= 0) {
            session.set(index, src);
        }
        getWritableDatabase().update("HISTORY", historyRow(src), HISTORY_KEY, historyKey(dst));
    }

    public void removeExercise(Exercise exercise) {
        session.remove(exercise);
        getWritableDatabase().delete("HISTORY", HISTORY_KEY, historyKey(exercise));
    }

    private static final String HISTORY_KEY = "code = ? AND start_time = ? AND end_time = ?";

    private static String[] historyKey(Exercise exercise) {
        return new String[] {exercise.getName(), String.valueOf(exercise.getDurationMillis()), String.valueOf(exercise.getRestMillis())};
    }

    /**
     * An Exercise's fields as HISTORY keeps them: weight the calorie, sets the accuracy, reps the
     * heart rate and intensity the no-wear mark.
     */
    private static ContentValues historyRow(Exercise exercise) {
        ContentValues row = new ContentValues();
        row.put("code", exercise.getName());
        row.put("name", exercise.getDescription());
        row.put("rep", exercise.getRepetitions());
        row.put("start_time", exercise.getDurationMillis());
        row.put("end_time", exercise.getRestMillis());
        row.put("total_calorie", exercise.getWeight());
        row.put("avg_accuracy", exercise.getSets());
        row.put("avg_heartrate", exercise.getReps());
        row.put("no_wear", exercise.getIntensity());
        return row;
    }
}
