package com.DalvoMex.repeating.views;

import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;

/**
 * Callback that ignores every JSON response, including a null one.
 */
class EmptyJsonCallback implements JsonCallback {

    final MainSettingsFragment owner;

    EmptyJsonCallback(MainSettingsFragment arg1) {
        super();
        this.owner = arg1;
    }

    @Override
    public void onJsonReceived(JSONObject jobj) {
        // Do nothing!
    }
}
