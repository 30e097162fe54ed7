/*
 * Loads the user's like list from the server reply into the workout manager when the result is
 * true.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LikeListCallback implements JsonCallback {
    final MainActivity activity;

    LikeListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        try {
            if (json != null && json.getString("result").equalsIgnoreCase("true")) {
                JSONObject data = json.getJSONObject("data");
                activity.workoutManager.loadLikes(data.getJSONArray("likeList"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs for every reply, including null and parse failures, so image extraction never waits
        // on a valid like list.
        activity.extractImageResources();
    }
}
