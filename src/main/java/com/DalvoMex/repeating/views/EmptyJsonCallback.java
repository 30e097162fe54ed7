package com.DalvoMex.repeating.views;

import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.activities.MainActivity;

/**
 * Callback that ignores every JSON response, including a null one, and hands the server queue on.
 */
class EmptyJsonCallback implements JsonCallback {

    final MainSettingsFragment owner;

    EmptyJsonCallback(MainSettingsFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onJsonReceived(JSONObject jobj) {
        ((MainActivity) MainActivity.appContext).sendNextExercise();
    }
}
