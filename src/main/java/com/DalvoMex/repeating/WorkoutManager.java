package com.DalvoMex.repeating;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
}
