/*
 * Shows a list of Exercise records, one row each with its description, a colour bar chosen from
 * the body part parsed from its name, a minutes-and-seconds duration and the repetition count.
 * Rows are recycled through convertView, and colours come from the PartsColor typed array indexed
 * by body part code.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class StatisticsListAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    private TypedArray colors;

    public StatisticsListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        colors = this.context.getResources().obtainTypedArray(R.array.PartsColor);
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as empty, so the ListView shows no rows.
        if (items == null) {
            return 0;
        } else {
            count = items.size();
        }
        return count;
    }

    /**
     * Returns null when there is no list; otherwise it casts the element at position, so every
     * element must be an Exercise.
     */
    public Exercise getStatisticAt(int position) {
        Exercise stat = null;
        if (items == null) {
            stat = null;
        } else {
            stat = (Exercise) items.get(position);
        }

        return stat;
    }

    @Override
    public Object getItem(int position) {
        return getStatisticAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        Exercise exercise = (Exercise) items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // parameters without adding it; the ListView adds the row itself.
            view = inflater.inflate(R.layout.list_item_statistics, parent, false);
        } else {
            view = convertView;
        }

        TextView tvType;
        TextView tvDuration;
        TextView tvCount;
        DrawRectangle rectengle;

        tvType = (AutofitTextView) view.findViewById(R.id.textView_type);
        tvDuration = (TextView) view.findViewById(R.id.textView_duration);
        tvCount = (TextView) view.findViewById(R.id.textView_workInfo_count);
        rectengle = (DrawRectangle) view.findViewById(R.id.iv_stat_rectengle);

        String statType = exercise.getDescription();

        BodyPart part = Exercise.parseBodyPart(exercise.getName());
        tvType.setText(statType);
        // The part's getCode indexes PartsColor, with 0 as the fallback colour.
        rectengle.setBackgroundColor(colors.getColor(part.getCode(), 0));

        // The interval is restMillis minus durationMillis, formatted as a time after the epoch in
        // UTC so no zone offset is added; for example 125000 ms prints as "2m 05s".
        Date date = new Date(exercise.getRestMillis() - exercise.getDurationMillis());
        DateFormat formatter = new SimpleDateFormat("m'm' ss's'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeString = formatter.format(date);

        tvDuration.setText(timeString);

        tvCount.setText(String.valueOf(exercise.getRepetitions()));

        return view;
    }
}
