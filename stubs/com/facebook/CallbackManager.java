/*
 * Stand-in for the Facebook SDK's CallbackManager: the activity result of a login (request code
 * LoginManager.REQUEST_CODE) goes through onActivityResult(requestCode, resultCode, data), which returns false
 * for any other result. A login answered with RESULT_OK logs the stand-in account in and tells the registered
 * callback; otherwise the callback hears it was cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

public class CallbackManager {
    private FacebookCallback callback;

    public void setCallback(FacebookCallback callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            FacebookSdk.getSettings().edit().putBoolean("facebook_logged_in", true).commit();
        }
        if (callback != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The SDK gives onSuccess a LoginResult and reports failures through onError; here
                // every non-OK result is a cancel.
                callback.onSuccess(AccessToken.getCurrentAccessToken());
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
