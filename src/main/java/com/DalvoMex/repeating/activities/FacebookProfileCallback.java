/*
 * Handles the Facebook Graph profile reply. It takes the account id from the JSON and stores the
 * email in the "user_config" preferences only when none is saved yet. With a non-empty account id
 * it marks the intro as seen, signs in, and updates the drawer profile.
 */
package com.DalvoMex.repeating.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.DalvoMex.repeating.IntroPage.IntroActivity;
import com.DalvoMex.repeating.Util.SocialProvider;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
	final MainActivity activity;

	FacebookProfileCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(JSONObject json, GraphResponse response) {
		if (json != null) {
			try {
				// With a JSON reply that has no "id", the exception skips the email step and
				// accountId keeps its earlier value.
				activity.accountId = json.getString("id");

				SharedPreferences sharedPreferences = activity.getSharedPreferences("user_config", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();

				activity.userEmail = sharedPreferences.getString("user_email", "");

				if (activity.userEmail.length() < 1) {
					editor.putString("user_email", json.getString("email"));

					activity.userEmail = json.getString("email");
					editor.commit();
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		if (activity.accountId != null && activity.accountId.length() > 0) {
			if (IntroActivity.instance != null) {
				IntroActivity.instance.markIntroSeen();
			}

			// A pending sign-in goes through the Facebook provider with the account id; otherwise
			// the user is signed in by the stored user id.
			if (activity.signInPending) {
				activity.signInWithProvider(SocialProvider.FACEBOOK, activity.accountId);
			}
			else {
				activity.signInWithUserId();
			}

			// Runs after either sign-in call has been started, so the drawer shows the current
			// photo, name and email.
			activity.navigationDrawer.setProfile(activity.photoUri, activity.userName, activity.userEmail);
		}
	}
}
