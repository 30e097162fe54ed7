/*
 * Handles the user profile reply. It stores the first, last and combined names and shows them in
 * the drawer, then always sends device info.
 */
package com.DalvoMex.repeating.activities;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.DalvoMex.repeating.Util.JsonCallback;

class UserProfileHandler implements JsonCallback {
	final MainActivity activity;

	final SharedPreferences.Editor editor;

	UserProfileHandler(MainActivity activity, SharedPreferences.Editor editor) {
		this.activity = activity;
		this.editor = editor;
	}

	@Override
	public void onJsonReceived(JSONObject json) {
		try {
			if (json != null && json.getString("result").equalsIgnoreCase("true")) {
				// A successful reply without "info" changes nothing, but the device info is still
				// sent.
				if (json.getJSONObject("data").getJSONObject("user").has("info")) {
					JSONObject info = json.getJSONObject("data").getJSONObject("user").getJSONObject("info");

					activity.userFirstName = info.getString("f_name");
					editor.putString("user_fname", activity.userFirstName);

					activity.userLastName = info.getString("l_name");
					editor.putString("user_lname", activity.userLastName);

					// trim() removes the space left by an empty part; for example, "Ann" with an
					// empty last name gives "Ann", not "Ann ".
					activity.userName = String.format("%s %s", activity.userFirstName, activity.userLastName).trim();
					editor.putString("user_name", activity.userName);
					editor.commit();

					activity.navigationDrawer.setProfile(null, activity.userName, activity.userEmail);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// Runs after success, failure, a null reply or a JSON error alike.
		activity.sendDeviceInfo();
	}
}
