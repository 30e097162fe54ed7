/*
 * Hosts the expandable history list by building a HistoryExpandableAdapter over the groups and
 * groupDetails last passed to setHistoryData. One instance is shared through getInstance.
 * setHistoryData only swaps references, so new data reaches the list only when onCreateView runs
 * again.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.fragments.HistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryListFragment extends Fragment {
    private static HistoryListFragment instance;
    private HistoryFragment mainController = null;

    //Util components
    private ArrayList groups = new ArrayList();
    /**
     * Maps each group object in groups to its list of exercise pairs.
     */
    private HashMap groupDetails = new HashMap();

    //History View Components
    private ExpandableListView expandableListView;

    private HistoryExpandableAdapter adapter = null;

    public HistoryListFragment() {}

    public static HistoryListFragment getInstance() {
        if(instance == null) {
            instance = new HistoryListFragment();
        }
        return instance;
    }

    /**
     * Must be called before onCreateView, since the adapter is built there over whatever lists
     * these fields hold.
     */
    public void setHistoryData(ArrayList groups, HashMap groupDetails) {
        this.groups = groups;
        this.groupDetails = groupDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prints a tag to standard output each time the view is created.
        System.out.printf("HistoryList\n");
        View v = inflater.inflate(R.layout.history_list, container, false);

        expandableListView = (ExpandableListView) v.findViewById(R.id.history_expListView);
        adapter = new HistoryExpandableAdapter(getContext(), groups, groupDetails);
        expandableListView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The shared instance outlives its activity, so the list and the adapter, which holds the
     * activity, go with the view; onCreateView builds them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        expandableListView = null;
        adapter = null;
    }
}
