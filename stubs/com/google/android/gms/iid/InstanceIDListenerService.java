/*
 * Stand-in for Google Play services' InstanceIDListenerService: the service the push service tells, through
 * onTokenRefresh, that the app's token must be fetched again. A run calls onTokenRefresh on it.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
