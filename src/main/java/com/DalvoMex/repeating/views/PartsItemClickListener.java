/*
 * Item click listener that maps the tapped position to BodyPart.values()[pos], logs an analytics
 * event with its name and passes the part to the fragment's callback.
 */
package com.DalvoMex.repeating.views;

import android.view.View;
import android.widget.AdapterView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.repeating.Util.Analytics;

class PartsItemClickListener implements AdapterView.OnItemClickListener {
    final ExercisePartsFragment fragment;

    PartsItemClickListener(final ExercisePartsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int pos, final long id) {
        Analytics.getInstance().sendEvent("Exercise", "Select Parts", BodyPart.values()[pos].toString());
        // callback is the ExerciseFragment set through setCallback; it must be set before any
        // click.
        fragment.callback.showBodyPart(BodyPart.values()[pos]);
    }
}
