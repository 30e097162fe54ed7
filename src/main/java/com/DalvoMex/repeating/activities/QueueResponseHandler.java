package com.DalvoMex.repeating.activities;

import org.json.JSONException;
import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;

class QueueResponseHandler implements JsonCallback {
	final SendHistoryCallback pending;

	QueueResponseHandler(SendHistoryCallback pending) {
		this.pending = pending;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		try {
			String result = json == null ? "" : json.getString("result");

			// The log is written only for a "true" result, ignoring case. No reply or a JSON error
			// skips the write but still advances the queue.
			if (result.equalsIgnoreCase("true")) {
				pending.activity.writeWorkoutLog(pending.history);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// The head of pendingHistory is removed whatever the reply was, so the next send never
		// starts with the same entry.
		if (pending.activity.pendingHistory.size() > 0) {
			pending.activity.pendingHistory.remove(0);
		}

		pending.activity.sendNextExercise();
	}
}
