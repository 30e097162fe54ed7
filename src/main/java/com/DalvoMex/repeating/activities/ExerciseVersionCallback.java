/*
 * Handles the server reply about exercise data. When the reported version is higher than the one
 * held, it loads the new exercises, applies the user's likes to them and stores the new version in
 * preferences. Any non-null reply then moves on to syncing the server config.
 */
package com.DalvoMex.repeating.activities;

import android.content.SharedPreferences;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ExerciseVersionCallback implements JsonCallback {
    final MainActivity activity;
    final float currentVersion;
    final SharedPreferences preferences;

    ExerciseVersionCallback(MainActivity activity, float currentVersion, SharedPreferences preferences) {
        this.activity = activity;
        this.currentVersion = currentVersion;
        this.preferences = preferences;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        if (json != null) {
            try {
                if (json.getString("result").equalsIgnoreCase("true")) {
                    JSONObject data = json.getJSONObject("data");
                    // The letter v is removed wherever it appears, then the rest is parsed. "v1.5"
                    // becomes 1.5.
                    float newVersion = Float.valueOf(data.getString("version").replace("v", ""));
                    // Equal or older versions leave the loaded exercises and the stored version
                    // untouched.
                    if (currentVersion < newVersion) {
                        activity.workoutManager.loadExercises(data.getJSONArray("exercises"));
                        // Likes are applied after the new exercises are loaded, and only when
                        // myLikes is non-empty.
                        if (activity.myLikes != null && activity.myLikes.length() > 0) {
                            activity.workoutManager.applyMyLikes(activity.myLikes);
                        }

                        SharedPreferences.Editor editor = preferences.edit();
                        // The version is saved only after loading, so a parse failure above leaves
                        // the old version in place.
                        editor.putFloat("exercise_data_version", newVersion);
                        editor.commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after success, refusal or a parse error alike. Only a null reply stops the
            // chain here.
            activity.syncServerConfig();
        }
    }
}
