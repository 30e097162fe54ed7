/*
 * Shows the monthly ranking screen: a header with the current month and year, the user's name,
 * picture and scores, and a list of ranking rows. onCreateView reads the user's id, name and
 * country code from the user_config preferences. It starts PictureLoadThread when the activity has
 * a photo URI, and it queues a request that fetches the user's own record through
 * UserInfoCallback, which in turn fetches the list through RankListCallback. Those callbacks write
 * myRecord, rankings and the score views directly through package-private fields, then call
 * refreshAdapter.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.CircleImageView;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.menu.ItemLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankingFragment extends Fragment
{

    /**
     * Single shared instance handed out by getInstance.
     */
    private static RankingFragment instance = null;
    private ListView listView;
    private RankingAdapter rankAdapter;
    private TextView todayLabel;
    private AutofitTextView userName;
    AutofitTextView myScore;
    AutofitTextView myRanking;
    TextView lastMonthScore;
    TextView lastMonthRanking;
    CircleImageView userPicture;
    String displayName;
    String countryCode;
    /**
     * Built from the photo URI with a size parameter appended; PictureLoadThread reads it.
     */
    URL pictureUrl;
    private Uri pictureUri;
    /**
     * Written by PictureLoadThread on its own thread and read by PictureSetRunnable through
     * uiHandler.
     */
    Bitmap userBitmap;
    /**
     * Created on the thread that runs onCreateView, so runnables posted to it run on that thread.
     */
    Handler uiHandler;
    /**
     * The user's own record from UserInfoCallback. It stays null until that reply succeeds, and
     * RankListCallback marks rows against it only when it is set.
     */
    ItemLayout myRecord;
    /**
     * Rows shown by the adapter; RankListCallback clears and refills this list in place.
     */
    List rankings = new ArrayList();


    public static RankingFragment getInstance()
    {
        if(null == instance) {
            instance = new RankingFragment();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i("QuareFit", "onCreateView RankingFragment");

        Analytics.getInstance().trackScreen("sc_Ranking");
        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);
        listView = (ListView)rootView.findViewById(R.id.list_view);
        rankAdapter = new RankingAdapter(this, getContext());
        listView.setAdapter(rankAdapter);
        todayLabel = (TextView)rootView.findViewById(R.id.tv_today);
        Calendar currentCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so it indexes month_name_array directly: month 0 gives the
        // array's first name.
        String todayString = String.format("%s, %d", new Object[] {
                getResources().getStringArray(R.array.month_name_array)[currentCalendar.get(Calendar.MONTH)], Integer.valueOf(currentCalendar.get(Calendar.YEAR))
        });

        todayLabel.setText(todayString);
        userPicture = (CircleImageView)rootView.findViewById(R.id.iv_user_picture);
        userName = (AutofitTextView)rootView.findViewById(R.id.tv_user_name);
        myScore = (AutofitTextView)rootView.findViewById(R.id.tv_my_score);
        myRanking = (AutofitTextView)rootView.findViewById(R.id.tv_my_ranking);
        lastMonthScore = (TextView)rootView.findViewById(R.id.tv_last_month_score);
        lastMonthRanking = (TextView)rootView.findViewById(R.id.tv_last_month_ranking);
        SharedPreferences prefs = ((MainActivity) MainActivity.appContext).getSharedPreferences("user_config", Context.MODE_PRIVATE);
        // An empty string when no id is stored; it is passed to getMyRanking unchanged.
        String userId = prefs.getString("user_id", "");
        displayName = prefs.getString("user_name", "");
        // Trimmed because RankListCallback compares it with each row's summary to find the user's
        // own row.
        displayName = displayName.trim();
        userName.setText(displayName);
        countryCode = prefs.getString("country_code", "");
        pictureUri = ((MainActivity) MainActivity.appContext).getPhotoUri();
        if(pictureUri != null) {
            try {
                // The URI's string plus ?sz=250 becomes the picture URL. A malformed result skips
                // the download and leaves the picture view as it is.
                pictureUrl = new URL((new StringBuilder(String.valueOf(pictureUri.buildUpon().build().toString()))).append("?sz=250").toString());
                // The handler is created only once, so it is kept across view rebuilds of the
                // shared instance.
                if(uiHandler == null) {
                    uiHandler = new Handler();
                }
                (new PictureLoadThread(this)).start();
            }   catch(MalformedURLException malformedurlexception) {
                malformedurlexception.printStackTrace();
            }
        }

        // The ranking list is requested from UserInfoCallback, only after the user's own record.
        // Both wait their turn with the start-up chain and the uploads, as ServerApi holds one request.
        ((MainActivity) MainActivity.appContext).queueRequest(new Runnable() {
            @Override
            public void run() {
                // The callback holds this fragment, so the replies update this instance's fields
                // and views.
                ServerApi.getMyRanking(userId, new UserInfoCallback(RankingFragment.this));
            }
        });

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity)activity).setTitleText(getResources().getString(R.string.section_rank));
    }

    /**
     * Called after RankListCallback refills rankings. It reports a changed data set when rows
     * exist; otherwise it invalidates the adapter's data.
     */
    final void refreshAdapter() {
        if(rankings.size() > 0)
        {
            rankAdapter.notifyDataSetChanged();
        } else
        {
            rankAdapter.notifyDataSetInvalidated();
        }
    }
}
