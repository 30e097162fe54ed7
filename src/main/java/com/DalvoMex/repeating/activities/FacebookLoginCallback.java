/*
 * Turns a successful Facebook login into a Graph "me" request, whose reply goes to
 * FacebookProfileCallback with the same activity.
 */
package com.DalvoMex.repeating.activities;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

/**
 * The Facebook login's outcome. On success the account's id, name and email are asked for, and
 * FacebookProfileCallback signs in with them; a cancelled login leaves the sign-in page as it is.
 */
class FacebookLoginCallback implements FacebookCallback {
    final MainActivity activity;

    FacebookLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(activity));
        Bundle parameters = new Bundle();
        // Asks for only these three fields; the reply leaves out all others.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        // Runs off the calling thread; the callback receives the reply.
        request.executeAsync();
    }

    @Override
    public void onCancel() {
    }
}
