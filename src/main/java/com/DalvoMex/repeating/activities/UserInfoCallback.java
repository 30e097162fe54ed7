/*
 * Handles the server reply to sign-in. It stores the user id and country, then either sends the
 * local profile when the server has none or copies the server profile into the activity and
 * preferences. When the server has no profile, sign-in continues through the retry callback after
 * that upload. Otherwise it continues at once. In both paths the profile prompt is marked pending
 * and the sign-in flag is cleared.
 */
package com.DalvoMex.repeating.activities;

import android.content.Context;
import android.content.SharedPreferences;

import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback implements JsonCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonReceived(JSONObject response) {
        try {
            if (response != null && response.getString("result").equalsIgnoreCase("true")) {
                SharedPreferences preferences = activity.getSharedPreferences("user_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                JSONObject jsonUser = response.getJSONObject("data").getJSONObject("user");

                // The id is committed below before anything else, so it persists even if a later
                // step throws.
                activity.userId = jsonUser.getString("id");
                editor.putString("user_id", activity.userId);
                // The country starts as the device locale's three-letter code and is overwritten
                // from the profile when one exists.
                editor.putString("country_code", activity.getResources().getConfiguration().locale.getISO3Country());
                Analytics.getInstance().setUserId(activity.userId);
                editor.commit();

                if (!jsonUser.has("info")) {
                    // No profile on the server yet: send the locally known one first
                    ServerApi.sendUserSimpleProfile(activity.userId, activity.userFirstName, activity.userLastName,
                            activity.userEmail,
                            activity.getResources().getConfiguration().locale.getISO3Country(),
                            new UserInfoRetryCallback(UserInfoCallback.this));
                } else {
                    JSONObject userInfo = jsonUser.getJSONObject("info");

                    // A missing key in the fields below throws JSONException. The activity fields
                    // set before that point keep their new values, but this block's preference
                    // edits are not committed, and the flags below stay unchanged.
                    if (userInfo != null) {
                        activity.userFirstName = userInfo.getString("f_name");
                        editor.putString("user_fname", activity.userFirstName);
                        activity.userLastName = userInfo.getString("l_name");
                        editor.putString("user_lname", activity.userLastName);
                        activity.userEmail = userInfo.getString("email");
                        editor.putString("user_email", activity.userEmail);

                        // "my_like" is optional and may be JSON null; myLikes then keeps its
                        // previous value.
                        if (userInfo.has("my_like") && !userInfo.isNull("my_like")) {
                            // The value is kept as a raw string and applied to exercises
                            // elsewhere.
                            activity.myLikes = userInfo.getString("my_like");
                        }

                        editor.putString("user_birth", userInfo.getString("birth"));
                        // Height 170.5 and unit "cm" become "170.50|cm". The replace restores a
                        // dot where the locale writes "170,50".
                        String height = String.format("%.2f|%s",
                                userInfo.getDouble("height"), userInfo.getString("height_unit"));
                        height = height.replace(",", ".");
                        editor.putString("user_height", height);

                        String weight = String.format("%.2f|%s",
                                userInfo.getDouble("weight"), userInfo.getString("weight_unit"));
                        weight = weight.replace(",", ".");
                        editor.putString("user_weight", weight);

                        editor.putString("country_code", userInfo.getString("country"));
                        // The server's sex code is stored as is, in the same numbering the profile
                        // dialog saves.
                        editor.putInt("user_sex", userInfo.getInt("sex"));
                        editor.commit();
                    }

                    // Sign-in continues here only when a profile exists. In the other branch it
                    // waits for the simple profile upload's reply.
                    activity.signInWithUserId();
                }

                // Both flags are set only when the reply succeeds and nothing above has thrown.
                activity.profilePromptPending = true;
                activity.signInPending = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
