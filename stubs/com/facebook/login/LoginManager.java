/*
 * Stand-in for the Facebook SDK's LoginManager (Facebook Login, a sign-in service that is not rebuilt).
 * logIn starts the login intent from a fragment for the result REQUEST_CODE; no login screen is shown: a run
 * answers the started intent with RESULT_OK (logged in) or RESULT_CANCELED, and the result goes through the
 * CallbackManager given to registerCallback. logOut clears the login.
 */
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

public class LoginManager {
    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        callbackManager.setCallback(callback);
    }

    /**
     * The SDK's logIn also takes the permissions to request; this one takes only the fragment.
     */
    public void logIn(Fragment fragment) {
        fragment.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        FacebookSdk.getSettings().edit().remove("facebook_logged_in").commit();
    }
}
