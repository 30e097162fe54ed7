/*
 * Handles the server's history list reply. When the result is true and a history list is present,
 * the list is loaded into the workout manager. The exercise list load follows for every non-null
 * reply.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryListCallback implements JsonCallback {
    final MainActivity activity;

    HistoryListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        if (json != null) {
            try {
                if (json.getString("result").equalsIgnoreCase("true")) {
                    // Missing "data" or "historyList" leaves the current history unchanged without
                    // an error.
                    if (json.has("data")) {
                        if (json.getJSONObject("data").has("historyList")) {
                            activity.workoutManager.loadHistory(json.getJSONObject("data").getJSONArray("historyList"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Also runs after a refusal or a parse error. A null reply stops the chain here.
            activity.loadExerciseList();
        }
    }
}
