/*
 * JsonCallback given with each like request from ExerciseListAdapter.toggleLike. It reaches
 * MainActivity through the static appContext to advance the upload queue.
 */
package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.Util.JsonCallback;
import com.DalvoMex.repeating.activities.MainActivity;

import org.json.JSONObject;

class LikeResponseHandler implements JsonCallback
{
    //基本設定
    final ExerciseListAdapter adapter;
    LikeResponseHandler(ExerciseListAdapter adapter)
    {
        this.adapter = adapter;
    }

    // The response is ignored; the queued requests go on.
    @Override
    public void onJsonReceived(JSONObject json)
    {
        ((MainActivity) MainActivity.appContext).sendNextExercise();
    }
}
