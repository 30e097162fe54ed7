/*
 * Stand-in for Google Play services' GcmPubSub, the push service's topic subscriptions, which are not rebuilt:
 * subscribe keeps the topic in the settings "stand_ins" (gcm_topics); GcmListenerService hands on pushes to
 * a topic only while it is subscribed.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * The token and extras are ignored and no server is reached, so this never throws IOException
     * as the library can.
     */
    public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
        SharedPreferences settings = context.getSharedPreferences("stand_ins", 0);
        Set<String> topics = new HashSet<String>(settings.getStringSet("gcm_topics", new HashSet<String>()));
        topics.add(topic);
        settings.edit().putStringSet("gcm_topics", topics).commit();
    }

    boolean isSubscribed(String topic) {
        return context.getSharedPreferences("stand_ins", 0).getStringSet("gcm_topics", new HashSet<String>()).contains(topic);
    }
}
