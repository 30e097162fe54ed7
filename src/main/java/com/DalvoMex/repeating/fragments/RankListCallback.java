/*
 * Handles the ranking-list reply that UserInfoCallback requests. On a true result it rebuilds the
 * ranking fragment's list from data.rankList and refreshes the adapter. When the user's own record
 * is known, each row is compared with it, only the first match is left visible, and every other
 * row is hidden. Whatever the reply, the main activity is then told to send its next queued
 * request.
 */
package com.DalvoMex.repeating.fragments;

import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.UserMetrics;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.ItemLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RankListCallback
    implements JsonCallback
{

    final UserInfoCallback parent;

    RankListCallback(UserInfoCallback userinfocallback)
    {
        super();
        parent = userinfocallback;
    }

    @Override
    public void onJsonReceived(JSONObject jsonobject)
    {
        // A null reply skips the list update but still reaches the sendNextExercise call at the
        // end.
        if(jsonobject != null)
        {
            // Only the first entry matching the user's own record is marked
            boolean myRecordMarked = false;
            try
            {
                if(jsonobject.getString("result").equalsIgnoreCase("true"))
                {
                    // The list is cleared only once the result is true. An exception while reading
                    // rows leaves it partly filled and skips refreshAdapter.
                    parent.host.rankings.clear();
                    JSONArray jsonarray = jsonobject.getJSONObject("data").getJSONArray("rankList");
                    for(int i = 0; i < jsonarray.length(); i++)
                    {
                        ItemLayout itemlayout = UserMetrics.parseItem(jsonarray.getJSONObject(i));
                        if(parent.host.myRecord != null)
                        {
                            // A row is the user's own when its country code and display name
                            // match, ignoring case, and its getHeight and getLeft equal
                            // myRecord's, the values UserInfoCallback shows as rank and score.
                            if(itemlayout.getTitle() != null && itemlayout.getTitle().equalsIgnoreCase(parent.host.countryCode) && itemlayout.getSummary().equalsIgnoreCase(parent.host.displayName) && itemlayout.getHeight() == parent.host.myRecord.getHeight() && itemlayout.getLeft() == parent.host.myRecord.getLeft())
                            {
                                if(!myRecordMarked)
                                {
                                    myRecordMarked = true;
                                    itemlayout.setVisible(true);
                                    parent.host.rankings.add(itemlayout);
                                } else
                                {
                                    itemlayout.setVisible(false);
                                    parent.host.rankings.add(itemlayout);
                                }
                            } else
                            {
                                itemlayout.setVisible(false);
                                parent.host.rankings.add(itemlayout);
                            }
                        } else
                        {
                            // Without the user's record, rows keep whatever visibility parseItem
                            // gave them.
                            parent.host.rankings.add(itemlayout);
                        }
                    }

                    parent.host.refreshAdapter();
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        // The ranking's last reply: the queued requests go on
        ((MainActivity) MainActivity.appContext).sendNextExercise();
    }
}
