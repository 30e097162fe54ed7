/*
 * List adapter that renders Exercise records as calendar history rows. Each row shows a colour bar
 * for the body part parsed from the exercise name, the description, repetitions, status as the set
 * count and weight. A sample mark is shown while HistoryFragment.emptyHistory is set. Colours come
 * from the PartsColor resource array, indexed by BodyPart code.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;
import com.DalvoMex.repeating.fragments.HistoryFragment;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list; every element must be an Exercise, or getView throws ClassCastException.
     */
    private ArrayList items;
    private TypedArray partColors;

    public CalendarAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;

        Resources res = context.getResources();
        partColors = res.obtainTypedArray(R.array.PartsColor);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // The position is used as the ID, so IDs are not stable when the list changes.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled rows are reused, so every field below is set again on each call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_calendar, null);
        }

        Exercise exercise = (Exercise) items.get(position);
        DrawRectangle drPart = (DrawRectangle)view.findViewById(R.id.iv_rectengle);
        AutofitTextView txExerciseName = (AutofitTextView)view.findViewById(R.id.tv_exercise_name);
        AutofitTextView txCount   = (AutofitTextView)view.findViewById(R.id.tv_count);
        AutofitTextView txSetCount = (AutofitTextView)view.findViewById(R.id.tv_set_count);
        AutofitTextView txCalorie  = (AutofitTextView)view.findViewById(R.id.tv_calorie);
        ImageView ivSample = (ImageView)view.findViewById(R.id.iv_sample);

        //Emptyかどうかでサンプルマークを表示・非表示
        if (HistoryFragment.emptyHistory) {
            ivSample.setVisibility(View.VISIBLE);
        } else {
            ivSample.setVisibility(View.INVISIBLE);
        }

        // Example: status 3 renders as "(3 " followed by the set label and ")".
        txSetCount.setText(String.format("(%d %s)", exercise.getStatus(), context.getString(R.string.set)));
        BodyPart part = Exercise.parseBodyPart(exercise.getName());
        // When the name yields no body part, the bar keeps its current colour, which on a recycled
        // row is the previous item's colour.
        if (part != null) {
            // The 0 is the colour returned when the array has no entry at that code.
            drPart.setBackgroundColor(partColors.getColor(part.getCode(), 0));
        }
        txExerciseName.setText(exercise.getDescription());
        txCount.setText(String.valueOf(exercise.getRepetitions()));
        txCalorie.setText(String.format("%d", exercise.getWeight()));

        return view;
    }
}
