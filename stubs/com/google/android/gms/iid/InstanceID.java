/*
 * Stand-in for Google Play services' InstanceID, the push service's registration, which is not rebuilt:
 * getToken gives this app's token for a sender and scope, made once and then kept in the settings "stand_ins"
 * (iid_token_<sender>_<scope>).
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * The library fetches the token from a server; here a random UUID is made locally and nothing
     * is thrown.
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        SharedPreferences settings = context.getSharedPreferences("stand_ins", 0);
        String key = "iid_token_" + authorizedEntity + "_" + scope;
        String token = settings.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            settings.edit().putString(key, token).commit();
        }
        return token;
    }
}
