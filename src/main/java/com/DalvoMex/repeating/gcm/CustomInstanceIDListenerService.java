package com.DalvoMex.repeating.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CustomInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Fetch the refreshed token and subscribe to the topics again.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The work runs on the IntentService worker thread, not in this callback.
        startService(intent);
    }
}
