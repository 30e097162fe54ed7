/*
 * Fragment that lists every BodyPart value through a PartsAdapter. Tapping a row goes through
 * PartsItemClickListener, which passes the chosen part to the ExerciseFragment given to
 * setCallback. setCallback must run before a row is tapped, or the click throws
 * NullPointerException.
 */
package com.DalvoMex.repeating.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.fragments.ExerciseFragment;

public class ExercisePartsFragment extends Fragment {
    private ListView listView;
    ExerciseFragment callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.exercise_list_parts, container, false);

        // Copies the values in declaration order, so list position i is BodyPart.values()[i];
        // PartsItemClickListener and PartsAdapter rely on this.
        final int count = BodyPart.values().length;
        final BodyPart[] parts = new BodyPart[count];
        for (int i = 0; i < count; ++i) {
            parts[i] = BodyPart.values()[i];
        }

        listView = (ListView) rootView.findViewById(R.id.list_view);
        final PartsAdapter adapter = new PartsAdapter(this, getContext(), parts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new PartsItemClickListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setCallback(ExerciseFragment callback) {
        this.callback = callback;
    }
}
