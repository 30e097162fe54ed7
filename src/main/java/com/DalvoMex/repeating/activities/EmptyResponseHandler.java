package com.DalvoMex.repeating.activities;

import org.json.JSONObject;

import com.DalvoMex.repeating.Util.UploadCallback;

/**
 * The upload reply is ignored, so no result is checked; the next upload follows.
 */
class EmptyResponseHandler implements UploadCallback {
	final MainActivity activity;

	EmptyResponseHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadFinished(JSONObject json){
		activity.sendNextExercise();
	}
}
