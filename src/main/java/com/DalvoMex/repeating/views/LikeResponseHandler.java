package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.Util.JsonCallback;

import org.json.JSONObject;

/**
 * Callback passed to likeUpDown; the reply does not change the list.
 */
class LikeResponseHandler implements JsonCallback
{
    //基本設定
    final ExerciseListAdapter adapter;
    LikeResponseHandler(ExerciseListAdapter adapter)
    {
        this.adapter = adapter;
    }

    // The response is ignored.
    @Override
    public void onJsonReceived(JSONObject json)
    {
    }
}
