/*
 * Handles the rank JSON response. When result is true and data.info exists, it parses info into an
 * ItemLayout, compares its height, the current rank, with a baseline stored once per day under
 * today_before_rank and today_rank_date, and shows the change with an up, down or equal icon.
 * After a null, false or unparsable response it still calls sendNextExercise on MainActivity, so
 * the queued requests go on.
 */
package com.DalvoMex.repeating.fragments;

import android.content.SharedPreferences;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.ItemLayout;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class RankCallback implements JsonCallback {
   final WorkoutFragment fragment;
   final SharedPreferences preferences;

   RankCallback(WorkoutFragment fragment, SharedPreferences preferences) {
      this.fragment = fragment;
      this.preferences = preferences;
   }

   @Override
   public void onJsonReceived(JSONObject response) {
      // Process response
      try {
         // A null response skips every UI update but still reaches the sendNextExercise call
         // below.
         if (response != null) {
            // If result is true
            if (response.getString("result").equalsIgnoreCase("true")) {
               // If info exists
               if (response.has("data") && response.getJSONObject("data").has("info")) {
                  // Parse
                  ItemLayout itemLayout = UserMetrics.parseRankInfo(response.getJSONObject("data").getJSONObject("info"));
                  // Calculate the difference between previous and now
                  long previousTime = preferences.getLong("today_rank_date", 0);
                  // With no stored date the default 0 gives 1970, so the first response after
                  // install goes to the new-day branch.
                  Calendar date = Calendar.getInstance();
                  date.setTimeInMillis(previousTime);
                  Calendar currentDate = Calendar.getInstance();
                  int rank;

                  // If the date is same, set last rank
                  if (date.get(Calendar.YEAR) >= currentDate.get(Calendar.YEAR) && date.get(Calendar.MONTH) >= currentDate.get(Calendar.MONTH) && date.get(Calendar.DATE) >= currentDate.get(Calendar.DATE)) {
                     // Reached when the stored year, month and day are each at least today's; the
                     // baseline saved earlier is then reused.
                     rank = preferences.getInt("today_before_rank", 0);
                  }
                  else {
                     // Today is first time
                     SharedPreferences.Editor editor = preferences.edit();
                     // The day's baseline is the info's width, or its height when width is 0; it
                     // is saved together with the current time.
                     rank = itemLayout.getWidth();
                     if (rank == 0) {
                        rank = itemLayout.getHeight();
                     }
                     editor.putInt("today_before_rank", rank);
                     editor.putLong("today_rank_date", System.currentTimeMillis());
                     editor.commit();
                  }

                  // Compare rank
                  int changedRank = rank - itemLayout.getHeight();
                  // changedRank is baseline minus current, so a smaller rank number counts as up.
                  // Example: baseline 12 and current 9 give 3 and the up icon; 12 and 14 give -2
                  // and the down icon.
                  if (changedRank == 0) {
                     // Equal
                     fragment.rankUpDownIcon.setImageResource(R.drawable.ic_rank_equal);
                  }
                  else if (changedRank > 0) {
                     // Up
                     fragment.rankUpDownIcon.setImageResource(R.drawable.ic_rank_up);
                  }
                  else {
                     // Down
                     fragment.rankUpDownIcon.setImageResource(R.drawable.ic_rank_down);
                  }

                  // The signed difference is shown as is, so a drop appears with a minus sign.
                  fragment.rankUpDownText.setText(String.valueOf(changedRank));
                  fragment.rankText.setText(String.valueOf(itemLayout.getHeight()));
               }
            }
         }
      } catch (JSONException e) {
         // A missing key throws JSONException; it is only printed and the rank views keep their
         // previous text.
         e.printStackTrace();
      }
      // The queued requests go on
      ((MainActivity) MainActivity.appContext).sendNextExercise();
   }
}
