/*
 * Inflates fragment_version without attaching it to container, leaving that to the pager; the page
 * keeps no state and sets no listeners of its own.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DalvoMex.repeating.R;

/**
 * The settings' version page (pager page 3): the app's name and version.
 */
public class VersionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_version, container, false);
    }
}
