/*
 * Detail list screen for one statistics type over a time range. onCreateView binds the label and
 * list, builds bodyParts and attaches a StatisticsDetailAdapter. showDetail records the type and
 * range in the static fields, then reload empties both item lists, posts a refresh and starts a
 * StatisticsLoadTask with this fragment. The StatisticsFragment listener is attached separately
 * through setListener.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.fragments.StatisticsFragment;
import com.DalvoMex.repeating.fragments.StatisticsType;

import java.util.ArrayList;

/**
 * Lists statistics for one period. The data is loaded by StatisticsLoadTask, and the adapter is
 * refreshed through RefreshAdapterTask.
 */
public class StatisticsDetailFragment  extends Fragment {

    public ListView listView;
    public StatisticsDetailAdapter adapter;
    public TextView periodLabel;
    /**
     * Cleared together with exerciseItems at the start of every reload.
     */
    public ArrayList items = new ArrayList();

    /**
     * These are static, so all instances share them. RefreshAdapterTask reads statisticsType without
     * needing an instance.
     */
    static StatisticsType statisticsType;
    static long periodStart;
    static long periodEnd;

    public ArrayList exerciseItems = new ArrayList();
    /**
     * Rebuilt on every onCreateView, and null before the first one.
     */
    private BodyPart[] bodyParts;
    /**
     * Stays null until setListener is called.
     */
    StatisticsFragment listener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.i("QuareFit", "onCreateView StatisticsDetailList");
        View fragmentView = inflater.inflate(R.layout.statistics_detail_list, container, false);

        this.periodLabel = (TextView) fragmentView.findViewById(R.id.tv_period);
        this.listView = (ListView) fragmentView.findViewById(R.id.listview);

        // Every body part except the first one
        int length = BodyPart.values().length;
        // For example, with five BodyPart values this holds the last four. BodyPart needs at least
        // one value, or the array size would be negative.
        bodyParts = new BodyPart[length - 1];
        for (int i=1; i<length; i++) {
            // BodyPart.values() returns a new copy on each call, so this loop copies the array
            // once per element; the order follows declaration order.
            bodyParts[i-1] = BodyPart.values()[i];
        }

        // Built after listView is found, so setAdapter has a target; the adapter receives this
        // fragment and its context.
        adapter = new StatisticsDetailAdapter(this, getContext());
        listView.setAdapter(adapter);

        return fragmentView;
    }

    public void setListener(StatisticsFragment listener) {
        this.listener = listener;
    }

    /**
     * The type and its bounds are stored before reload, so the refresh posted by reload already
     * sees the new type.
     */
    public void showDetail(StatisticsType type, long start, long end) {
        // type.toString() is the event label, so a null type throws here before any field changes.
        Analytics.getInstance().sendEvent("Statistics", "Detail", type.toString());
        this.statisticsType = type;
        this.periodStart = start;
        this.periodEnd = end;
        reload();
    }

    public void reload() {
        // Both lists are emptied and the adapter notified before loading starts, so the old rows
        // disappear right away.
        this.items.clear();
        this.exerciseItems.clear();
        notifyAdapter();
        // A new StatisticsLoadTask is made on each reload with an empty argument array; earlier
        // tasks are not cancelled here.
        new StatisticsLoadTask(this).execute(new String[0]);
    }

    public void notifyAdapter() {
        // The refresh is posted to the main looper, so notifyAdapter can be called from any
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // RefreshAdapterTask gets this fragment and runs later on the main thread, after this call
        // returns.
        mainHandler.post(new RefreshAdapterTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
