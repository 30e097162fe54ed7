/*
 * Wraps one SQLite database file with two tables. The catalogue methods replace or update EXERCISE
 * from server JSON and read rows back, ordered by code, through readExercises. The history side
 * inserts server entries into HISTORY and reads rows as Exercise objects. It also keeps an
 * in-memory session list, and every add, replace and remove on that list is written to HISTORY
 * under the same code, start and end key.
 */
package com.DalvoMex.repeating;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app's data store. The workout history is the SQLite table HISTORY, one row per exercise:
 * code, name, repetitions, start and end time (ms), calorie, accuracy, heart rate and the no-wear
 * mark (1 for an exercise entered by hand). The server's exercise catalogue is the table EXERCISE,
 * read out as UserProfile entries (see loadExercises).
 */
public class WorkoutManager extends SQLiteOpenHelper {

    public WorkoutManager(Context context) {
        // The file is workout.db. Both tables are created the first time a readable or writable
        // database is asked for.
        super(context, "workout.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // HISTORY has no key, so the same entry could be stored twice. loadHistory therefore
        // checks before inserting, and the key methods below match rows by code and times.
        db.execSQL("CREATE TABLE HISTORY (code TEXT, name TEXT, rep INTEGER, start_time INTEGER, end_time INTEGER, "
                + "total_calorie INTEGER, avg_accuracy INTEGER, avg_heartrate INTEGER, no_wear INTEGER)");
        db.execSQL("CREATE TABLE EXERCISE (code TEXT PRIMARY KEY, name TEXT, summary TEXT, steps TEXT, tips TEXT, "
                + "main_muscle TEXT, sub_muscle TEXT, like_count INTEGER DEFAULT 0, liked INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The exercise catalogue

    /**
     * Replaces the catalogue with the server's entries {code, name, summary, steps, tips,
     * main_muscle, sub_muscle}.
     */
    public void loadExercises(JSONArray exercises) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        // Runs as one transaction. If an entry lacks a field, getString throws and endTransaction
        // runs without setTransactionSuccessful, so the delete is rolled back and the old
        // catalogue stays whole.
        db.beginTransaction();
        try {
            // Deleting every row also resets like_count and liked to their default of 0;
            // applyMyLikes and loadLikes fill them again.
            db.delete("EXERCISE", null, null);
            for (int i = 0; i < exercises.length(); i++) {
                JSONObject item = exercises.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (String column : new String[] {"code", "name", "summary", "steps", "tips", "main_muscle", "sub_muscle"}) {
                    values.put(column, item.getString(column));
                }
                // On a duplicate code, insert returns -1 rather than throwing, so the first entry
                // of a code is the one kept.
                db.insert("EXERCISE", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks the user's liked exercises, the codes joined with ",", and clears the others.
     */
    public void applyMyLikes(String myLike) {
        SQLiteDatabase db = getWritableDatabase();
        // Cleared first, so a code dropped from myLike loses its mark. Each part is trimmed, so
        // "a, b" works as well as "a,b".
        db.execSQL("UPDATE EXERCISE SET liked = 0");
        for (String code : myLike.split(",")) {
            // A code that is not in the catalogue matches no row and is passed over without error.
            db.execSQL("UPDATE EXERCISE SET liked = 1 WHERE code = ?", new Object[] {code.trim()});
        }
    }

    /**
     * Takes the like counts of the server's list [{exercise_id, like_cnt}].
     */
    public void loadLikes(JSONArray likeList) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < likeList.length(); i++) {
            JSONObject item = likeList.getJSONObject(i);
            // Codes not in the catalogue are passed over. There is no transaction, so an entry
            // missing a field stops the loop but keeps the updates already made.
            db.execSQL("UPDATE EXERCISE SET like_count = ? WHERE code = ?",
                    new Object[] {item.getInt("like_cnt"), item.getString("exercise_id")});
        }
    }

    public void setLiked(String code, boolean liked) {
        // The count moves by one with the mark and is held at 0 or above, so unliking at 0 leaves
        // 0. Each call moves it, so liking twice adds 2.
        getWritableDatabase().execSQL("UPDATE EXERCISE SET liked = ?, like_count = MAX(0, like_count + ?) WHERE code = ?",
                new Object[] {liked ? 1 : 0, liked ? 1 : -1, code});
    }

    /**
     * The liked codes joined with ",", as the server's my_like.
     */
    public String getMyLikes() {
        StringBuilder myLike = new StringBuilder();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT code FROM EXERCISE WHERE liked = 1", null);
        while (cursor.moveToNext()) {
            // A comma goes before every code but the first; with no liked rows the result is "".
            myLike.append(myLike.length() > 0 ? "," : "").append(cursor.getString(0));
        }
        cursor.close();
        return myLike.toString();
    }

    /**
     * The entry of the code, or null.
     */
    public UserProfile findByCode(String code) {
        List<UserProfile> found = readExercises("code = ?", new String[] {code});
        // code is the primary key, so at most one row matches.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The entries of a body part (its digit in the code), all of them for ALL.
     */
    public List<UserProfile> getExerciseList(BodyPart part) {
        if (part == BodyPart.ALL) {
            return readExercises(null, null);
        }
        // SQLite's substr counts from 1, so this takes the sixth character of the code and
        // compares it with the part's code as text; for example, code 3 matches "3".
        return readExercises("substr(code, 6, 1) = ?", new String[] {String.valueOf(part.getCode())});
    }

    public List<UserProfile> listExercises(BodyPart part) {
        return getExerciseList(part);
    }

    /**
     * UserProfile carries an entry as: name the code, email the name, phone the summary, address
     * the steps, city the tips, zipCode and country the main and sub muscles, age the like count
     * and heightCm the liked mark.
     */
    private List<UserProfile> readExercises(String where, String[] args) {
        List<UserProfile> list = new ArrayList<UserProfile>();
        // A null where reads every row. Ordering by code keeps the lists, and the row findByCode
        // picks, stable.
        Cursor cursor = getReadableDatabase().query("EXERCISE", new String[] {"code", "name", "summary", "steps", "tips",
                "main_muscle", "sub_muscle", "like_count", "liked"}, where, args, null, null, "code");
        while (cursor.moveToNext()) {
            UserProfile entry = new UserProfile();
            entry.setName(cursor.getString(0));
            entry.setEmail(cursor.getString(1));
            entry.setPhone(cursor.getString(2));
            entry.setAddress(cursor.getString(3));
            entry.setCity(cursor.getString(4));
            entry.setZipCode(cursor.getString(5));
            entry.setCountry(cursor.getString(6));
            entry.setAge(cursor.getInt(7));
            entry.setHeightCm(cursor.getInt(8));
            list.add(entry);
        }
        cursor.close();
        return list;
    }

    // The workout history

    /**
     * Adds the server's history entries {exercise_id, exercise_name, count, start_time, end_time,
     * total_calorie, avg_acc, avg_heartrate, use_wear}, leaving out those already kept (the same
     * code and start time). use_wear holds the no-wear mark, as ServerApi.sendHistory sends it.
     */
    public void loadHistory(JSONArray historyList) throws JSONException {
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < historyList.length(); i++) {
            JSONObject item = historyList.getJSONObject(i);
            // The check also sees rows inserted earlier in this same loop, so an entry that
            // appears twice in one list is kept once.
            Cursor cursor = db.rawQuery("SELECT 1 FROM HISTORY WHERE code = ? AND start_time = ?",
                    new String[] {item.getString("exercise_id"), item.getString("start_time")});
            boolean kept = cursor.moveToFirst();
            cursor.close();
            if (!kept) {
                ContentValues values = new ContentValues();
                values.put("code", item.getString("exercise_id"));
                values.put("name", item.getString("exercise_name"));
                values.put("rep", item.getInt("count"));
                values.put("start_time", item.getLong("start_time"));
                values.put("end_time", item.getLong("end_time"));
                values.put("total_calorie", item.getInt("total_calorie"));
                values.put("avg_accuracy", item.getInt("avg_acc"));
                values.put("avg_heartrate", item.getInt("avg_heartrate"));
                values.put("no_wear", item.getInt("use_wear"));
                db.insert("HISTORY", null, values);
            }
        }
    }

    /**
     * The whole history, newest first, so that one day's entries are adjacent.
     */
    public ArrayList<Exercise> getHistoryList() {
        return queryHistory("SELECT code, name, rep, start_time, end_time, total_calorie, avg_accuracy, avg_heartrate, no_wear "
                + "FROM HISTORY ORDER BY start_time DESC");
    }

    /**
     * Runs a query of the nine HISTORY columns in the order of the Exercise constructor, with
     * the values of its "?" in order.
     */
    public ArrayList<Exercise> queryHistory(String sql, String... args) {
        ArrayList<Exercise> list = new ArrayList<Exercise>();
        Cursor cursor = query(sql, args);
        // Columns are read by position, so the query must select them in the order getHistoryList
        // uses.
        while (cursor.moveToNext()) {
            list.add(new Exercise(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3),
                    cursor.getLong(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8)));
        }
        cursor.close();
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it; queryHistory does so after reading.
     */
    public Cursor query(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    // The current session: the workout section's list, each entry also a HISTORY row

    private final ArrayList<Exercise> session = new ArrayList<Exercise>();

    /**
     * The session's exercises in the order they were done, as the result's rest times need.
     */
    public ArrayList<Exercise> getExercises() {
        // A copy, so sorting leaves the session's own insertion order untouched.
        ArrayList<Exercise> list = new ArrayList<Exercise>(session);
        Collections.sort(list, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise a, Exercise b) {
                // getDurationMillis holds the start time (see historyRow), so this sorts by start,
                // earliest first.
                return Long.compare(a.getDurationMillis(), b.getDurationMillis());
            }
        });
        return list;
    }

    public void addExercise(Exercise exercise, int index) {
        // The list add runs first, so an index outside 0 to size throws before anything is written
        // to HISTORY.
        session.add(index, exercise);
        getWritableDatabase().insert("HISTORY", null, historyRow(exercise));
    }

    /**
     * Puts src in the place of dst, in the session and in HISTORY.
     */
    public void replaceExercise(Exercise src, Exercise dst) {
        // indexOf goes by Exercise.equals. When dst is not in the session, only the HISTORY row is
        // changed.
        int index = session.indexOf(dst);
        if (index >= 0) {
            session.set(index, src);
        }
        // Every row with dst's code, start and end takes src's values.
        getWritableDatabase().update("HISTORY", historyRow(src), HISTORY_KEY, historyKey(dst));
    }

    public void removeExercise(Exercise exercise) {
        // Removes the first equal entry from the session, but every matching HISTORY row.
        session.remove(exercise);
        getWritableDatabase().delete("HISTORY", HISTORY_KEY, historyKey(exercise));
    }

    /**
     * Code, start and end together stand for one entry, since HISTORY has no key of its own.
     */
    private static final String HISTORY_KEY = "code = ? AND start_time = ? AND end_time = ?";

    private static String[] historyKey(Exercise exercise) {
        // Follows the order of HISTORY_KEY's placeholders: the code from getName, the start from
        // getDurationMillis and the end from getRestMillis.
        return new String[] {exercise.getName(), String.valueOf(exercise.getDurationMillis()), String.valueOf(exercise.getRestMillis())};
    }

    /**
     * An Exercise's fields as HISTORY keeps them: weight the calorie, sets the accuracy, reps the
     * heart rate and intensity the no-wear mark.
     */
    private static ContentValues historyRow(Exercise exercise) {
        ContentValues row = new ContentValues();
        // Beyond the fields named above, name carries the code, description the name,
        // durationMillis the start time and restMillis the end time.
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
