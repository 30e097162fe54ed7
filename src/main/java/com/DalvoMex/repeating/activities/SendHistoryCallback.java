package com.DalvoMex.repeating.activities;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply for the exercise at the head of pendingHistory.
 */
class SendHistoryCallback implements JsonCallback {
    final MainActivity activity;
    final Exercise history;

    SendHistoryCallback(MainActivity activity, Exercise exercise) {
        this.activity = activity;
        this.history = exercise;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        if (json != null) {
            try {
                if (json.getString("result").equalsIgnoreCase("true")) {
                    // An intensity below 1 sends its score instead of saving, and leaves the
                    // queue head in place.
                    if (history.getIntensity() < 1) {
                        Analytics.getInstance().trackEvent("OnAir", "SendHistory", history.getName());
                        ServerApi.sendScore(activity.userId, activity.calculateCalorie(history), new QueueResponseHandler(this));
                    } else {
                        // Saved locally only after the server accepted it. The head is then
                        // removed and the next entry is sent.
                        activity.saveExercise(history);

                        if (activity.pendingHistory.size() > 0) {
                            activity.pendingHistory.remove(0);
                        }

                        activity.sendNextExercise();
                    }
                } else {
                    // Refused, it would be refused again: it is dropped as one without a reply
                    onJsonReceived(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onJsonReceived(null);
            }
        } else {
            // No response: drop the entry and continue with the next queued one
            if (activity.pendingHistory.size() > 0) {
                activity.pendingHistory.remove(0);
            }
            activity.sendNextExercise();
        }
    }
}
