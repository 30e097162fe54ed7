/*
 * Stand-in for the Facebook SDK's AccessToken: the logged-in stand-in account's token; getCurrentAccessToken
 * is null until a login has happened and after a logout (see FacebookSdk, LoginManager).
 */
package com.facebook;

import android.content.SharedPreferences;

public class AccessToken {
    /**
     * Only a user id here; the SDK's token also holds expiry.
     */
    private final String userId;

    AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        SharedPreferences settings = FacebookSdk.getSettings();
        if (!settings.getBoolean("facebook_logged_in", false)) {
            return null;
        }
        return new AccessToken(settings.getString("account_id", "100000000000000000001"));
    }

    public String getUserId() {
        return userId;
    }
}
