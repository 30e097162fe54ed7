/*
 * Continues sign-in once the simple profile upload answers. Any reply, null included, calls
 * signInWithUserId on the parent's activity.
 */
package com.DalvoMex.repeating.activities;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONObject;

class UserInfoRetryCallback implements JsonCallback {
    final UserInfoCallback parent;

    UserInfoRetryCallback(UserInfoCallback callback) {
        parent = callback;
    }

    @Override
    public void onJsonReceived(JSONObject json) {
        parent.activity.signInWithUserId();
    }
}
