/*
 * Stand-in for the Facebook SDK's GraphRequest, a request to Facebook's server, which is not rebuilt:
 * newMeRequest asks for the logged-in account's profile. executeAsync answers on the main thread with the
 * stand-in account (see FacebookSdk): the fields named in the parameter "fields" (default "id,name") out of
 * id, name and email; null when the token is not the current one.
 */
package com.facebook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is built at once from local settings, while the SDK's executeAsync sends the
        // request over the network to the Graph API.
        final JSONObject json = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The response is always empty here, even when json is null; the SDK's response
                // carries the error.
                callback.onCompleted(json, new GraphResponse());
            }
        });
    }

    private JSONObject answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (token == null || current == null || !current.getUserId().equals(token.getUserId())) {
            return null;
        }
        SharedPreferences settings = FacebookSdk.getSettings();
        List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
        JSONObject json = new JSONObject();
        try {
            if (fields.contains("id")) json.put("id", token.getUserId());
            if (fields.contains("name")) json.put("name", settings.getString("account_name", "Stand-in User"));
            if (fields.contains("email")) json.put("email", settings.getString("account_email", "stand-in.user@example.com"));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return json;
    }

    /** Receives, through onCompleted(json, response), the answer to a GraphRequest. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject json, GraphResponse response);
    }
}
