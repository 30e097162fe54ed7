package com.DalvoMex.repeating.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the "sentTokenToServer" flag from the default preferences when the broadcast arrives and
 * prints which outcome it records; a missing flag counts as false.
 */
class TokenBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	TokenBroadcastReceiver(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);

		if (sentToken) {
			System.out.printf("gcm_send_message\n");
		} else {
			System.out.printf("token_error_message\n");
		}
	}
}
