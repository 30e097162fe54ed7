/*
 * Handles the reply carrying the user's own ranking record. When result is true and data.info is
 * present, it stores the parsed record on the ranking fragment and shows its four numbers with
 * grouping separators. Whatever happens, it then requests the ranking list with a
 * RankListCallback.
 */
package com.DalvoMex.repeating.fragments;

import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.Util.UserMetrics;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback
    implements JsonCallback
{

    final RankingFragment host;

    UserInfoCallback(RankingFragment rankingfragment)
    {
        super();
        host = rankingfragment;
    }

    @Override
    public void onJsonReceived(JSONObject jsonobject)
    {
        try
        {
            if(jsonobject != null && jsonobject.getString("result").equalsIgnoreCase("true") && jsonobject.has("data") && jsonobject.getJSONObject("data").has("info"))
            {
                host.myRecord = UserMetrics.parseItem(jsonobject.getJSONObject("data").getJSONObject("info"));
                // %,d adds the default locale's grouping separators, so 12345 shows as 12,345 in
                // an English locale.
                host.myScore.setText(String.format("%,d", new Object[] {
    Integer.valueOf(host.myRecord.getLeft())
}));
                host.myRanking.setText(String.format("%,d", new Object[] {
    Integer.valueOf(host.myRecord.getHeight())
}));
                host.lastMonthScore.setText(String.format("%,d", new Object[] {
    Integer.valueOf(host.myRecord.getTop())
}));
                host.lastMonthRanking.setText(String.format("%,d", new Object[] {
    Integer.valueOf(host.myRecord.getRight())
}));
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // Runs even after a null or failed reply, so the list is still requested and
        // RankListCallback still moves the queue on.
        ServerApi.getRankingList(new RankListCallback(this));
    }
}
