/*
 * Shows a list of ExerciseRank rows, each with its place (position plus one), exercise name and
 * rep total, and reuses a recycled row when one is passed in. StatisticsDetailAdapter builds one
 * of these for each body-part card and also calls getView with a null convertView to measure a
 * row's height.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.menu.ExerciseRank;

import java.util.ArrayList;

class PartsHistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;

    public PartsHistoryAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        int count = 0;
        count = items.size();
        return count;
    }

    @Override
    public Object getItem(int location) {
        Object item = null;
        item = items.get(location);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        if(convertView == null) {
            LayoutInflater mInflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the row is not given layout parameters from a
            // parent at this point.
            view = mInflater1.inflate(R.layout.list_item_statistics_detail_parts_history, null);
        } else {
            view = convertView;
        }

        // The place shown comes from list order, so the first ExerciseRank in items is shown as 1.
        ExerciseRank rank = (ExerciseRank) items.get(position);
        TextView tvRank = (TextView) view.findViewById(R.id.tv_rank);
        AutofitTextView tvName = (AutofitTextView) view.findViewById(R.id.tv_name);
        AutofitTextView tvCount = (AutofitTextView) view.findViewById(R.id.tv_count);

        tvRank.setText(String.format("%s",String.valueOf(position+1)));
        tvName.setText(rank.name);
        // The %,d pattern adds locale digit grouping, so 1234 reps shows as 1,234 in an English
        // locale.
        tvCount.setText(String.format("%,d",rank.reps));
        return view;
    }
}
