/*
 * Handles the score upload reply for a session, first sending an analytics event and then writing
 * the workout log on success.
 */
package com.DalvoMex.repeating.activities;

import org.json.JSONException;
import org.json.JSONObject;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.JsonCallback;

class HistoryResponseHandler implements JsonCallback {
	final HistorySendHandler parent;

	HistoryResponseHandler(HistorySendHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		// Sent before the result is read, so the event is logged even for a failed reply or no
		// reply at all.
		Analytics.getInstance().sendEvent("OnAir", "SendHistory", parent.session.getName());

		try {
			String result = json == null ? "" : json.getString("result");

			// The session is logged only for a "true" result, ignoring case; no reply logs nothing.
			if (result.equalsIgnoreCase("true")) {
				parent.activity.writeWorkoutLog(parent.session);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
