/*
 * Sends the user info once the profile upload answers. Any reply, null included, triggers this,
 * and its content is never read.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONObject;

class SaveProfileCallback implements JsonCallback {
    final SaveProfileClickListener parent;

    SaveProfileCallback(SaveProfileClickListener listener) {
        parent = listener;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        parent.activity.sendUserInfo();
    }
}
