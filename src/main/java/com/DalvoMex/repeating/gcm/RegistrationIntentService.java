/*
 * Gets a GCM registration token on the IntentService worker thread, hands it to MainActivity and
 * subscribes it to each topic in TOPICS. The sentTokenToServer flag in the default preferences
 * records whether every step succeeded; an exception in any step sets it false. Either way a local
 * "registrationComplete" broadcast is sent afterwards.
 */
package com.DalvoMex.repeating.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Requests a token for the sender ID stored in resources, with the GCM scope. This
            // call blocks, which is allowed here because onHandleIntent runs off the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);

            saveToken(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Set true only when both saveToken and subscribeTopics have returned without
            // throwing.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
    /**
     * Passes the token to the main activity.
     *
     * @param token The new token.
     */
    private void saveToken(String token) {
    	((MainActivity)MainActivity.appContext).updatePushToken(token);
    }
    /**
     * Subscribe to the GCM topics defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if a subscription fails
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            // Each topic gets the /topics/ prefix, so global becomes /topics/global. The first
            // subscribe that fails throws, and the remaining topics are skipped.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
