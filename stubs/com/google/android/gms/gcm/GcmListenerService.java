/*
 * Stand-in for Google Play services' GcmListenerService, the app's end of the push service, which is not
 * rebuilt. A run delivers a push by starting the service with an intent whose extras are the push's data plus
 * "from" (the sender, or "/topics/<name>"); the service hands it to onMessageReceived, a topic push only while
 * the topic is subscribed (see GcmPubSub).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent != null && intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String from = data.getString("from");
        data.remove("from");
        if (from != null && (!from.startsWith("/topics/") || GcmPubSub.getInstance(this).isSubscribed(from))) {
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
