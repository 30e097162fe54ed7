package com.DalvoMex.repeating.activities;

import org.json.JSONException;
import org.json.JSONObject;

import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.ServerApi;

class HistorySendHandler implements JsonCallback {
	final MainActivity activity;

	final Exercise session;

	HistorySendHandler(MainActivity activity, Exercise session) {
		this.activity = activity;

		this.session = session;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		try {
			// A null reply or any result other than "true" writes nothing.
			if (json != null && json.getString("result").equalsIgnoreCase("true")) {
				// At intensity below 1, the score is sent first and the log is written only
				// after HistoryResponseHandler sees success. Otherwise the log is written at once.
				if (session.getIntensity() < 1) {
					ServerApi.sendScore(activity.userId, activity.calculateCalorie(session), new HistoryResponseHandler(this));
				}
				else {
					activity.writeWorkoutLog(session);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
