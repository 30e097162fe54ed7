/*
 * Feeds an expandable history list. Each group is a HistoryGroup day summary drawn as a card with
 * a body-part pie, and each child row shows up to two exercises side by side. groupDetails maps
 * each group object to an ArrayList of Exercise arrays, where slot 0 fills the left half and slot
 * 1 the right, and a null slot hides that half. Both view methods reuse convertView when given
 * one, so every widget's text and visibility is set on each call to overwrite what an earlier row
 * left.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.HistoryGroup;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.HistoryFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.eazegraph.lib.charts.PieChart;
import org.eazegraph.lib.models.PieModel;

public class HistoryExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList groups;
    /**
     * Keys are the group objects of groups themselves. Every group needs an entry, or the lookup
     * returns null and size() or get() throws.
     */
    private HashMap groupDetails;
    private TypedArray partColors;

    public HistoryExpandableAdapter(Context context, ArrayList groups, HashMap groupDetails){
        this.context 		= context;
        this.groups 		= groups;
        this.groupDetails 	= groupDetails;
        // The colour array is read once per adapter and shared by all rows.
        partColors = context.getResources().obtainTypedArray(R.array.PartsColor);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts child rows, each holding up to two exercises, not single exercises.
        return ((ArrayList)groupDetails.get(groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList)groupDetails.get(groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HistoryGroup historyGroup = (HistoryGroup) groups.get(groupPosition);

        //Group info Setting
        if(convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.exp_list_item_group, null);
        }
        CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
        // Expanded cards are white and collapsed ones gray2.
        if (isExpanded) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, android.R.color.white));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.gray2));
        }

        PieChart pieChart = (PieChart) convertView.findViewById(R.id.piechart);
        // The chart is cleared first because a reused view still holds the slices of the group it
        // showed before.
        pieChart.clearChart();
        for(int i= 0; i < historyGroup.getPartValues().length; i++) {
            // Zero parts get no slice, and part i uses colour entry i+1, as in the calendar pie.
            if(historyGroup.getPartValues()[i] > 0)
                pieChart.addPieSlice(new PieModel("", historyGroup.getPartValues()[i], partColors.getColor(i+1, 0)));
        }
        pieChart.setOpenClockwise(false);
        pieChart.setLegendHeight(0);
        pieChart.setLegendTextSize(0);
        pieChart.setAnimationTime(800);

        ImageView sampleImage = (ImageView) convertView.findViewById(R.id.iv_sample);
        // While HistoryFragment.emptyHistory is set, every group card carries the sample marker.
        if(HistoryFragment.emptyHistory) {
            sampleImage.setVisibility(View.VISIBLE);
        } else sampleImage.setVisibility(View.INVISIBLE);

        TextView textExCount = (TextView) convertView.findViewById(R.id.tv_history_group_ex_count);
        textExCount.setText(String.valueOf(historyGroup.getExerciseCount()));

        TextView textGroupCal = (TextView) convertView.findViewById(R.id.tv_history_group_calory);
        // %d needs getCalorie to return an integer type, or String.format throws.
        textGroupCal.setText(String.format("%d kCal", historyGroup.getCalorie()));

        TextView textGroupTime = (TextView) convertView.findViewById(R.id.tv_history_group_duration);
        // UTC formatting shows the duration as elapsed HH:mm:ss, for example 3,725,000 ms as
        // 01:02:05.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        textGroupTime.setText(f.format(new Date(historyGroup.getDurationMillis())));

        TextView textCreatedTime = (TextView) convertView.findViewById(R.id.tv_history_group_date);
        // The date is written month.day.year with no zero padding, so month 3 and day 7 start with
        // "3.7.".
        textCreatedTime.setText(String.format("%d.%d.%d", historyGroup.getMonth(), historyGroup.getDay(), historyGroup.getYear()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each child entry must be an Exercise array with at least two slots; either slot may be
        // null.
        Exercise child1 = ((Exercise[])((ArrayList)groupDetails.get(groups.get(groupPosition))).get(childPosition))[0];
        Exercise child2 = ((Exercise[])((ArrayList)groupDetails.get(groups.get(groupPosition))).get(childPosition))[1];

        //NO.1 Exercise Info Setting
        if(convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.exp_list_item_child, null);
        }

        AutofitTextView textName = (AutofitTextView) convertView.findViewById(R.id.tv_history_child_name);
        AutofitTextView textSet = (AutofitTextView) convertView.findViewById(R.id.tv_history_child_set);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.iv_history_child_icon);
        TextView textCalory = (TextView) convertView.findViewById(R.id.tv_history_child_calory);
        TextView textCount = (TextView) convertView.findViewById(R.id.tv_history_child_count);
        DrawRectangle partColorRect = (DrawRectangle) convertView.findViewById(R.id.iv_rectengle);
        ImageView sampleImage = (ImageView) convertView.findViewById(R.id.iv_sample);

        // Visibility is restored on every bind because a reused row may have had this half hidden.
        if(child1 != null) {
            textSet.setVisibility(View.VISIBLE);
            textName.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            textCalory.setVisibility(View.VISIBLE);
            textCount.setVisibility(View.VISIBLE);
            partColorRect.setVisibility(View.VISIBLE);

            if(HistoryFragment.emptyHistory) {
                sampleImage.setVisibility(View.VISIBLE);
            } else sampleImage.setVisibility(View.INVISIBLE);

            // status is shown as the number of sets.
            textSet.setText(String.format("%d %s", child1.getStatus(), context.getString(R.string.set)));
            //Body Part Color
            BodyPart part = Exercise.parseBodyPart(child1.getName());
            // The bar colour index is the part code itself, with no +1 offset as in the pie. When
            // no part is parsed, the bar has no colour.
            partColorRect.setBackgroundColor(part != null ? partColors.getColor(part.getCode(), 0) : 0);
            textName.setText(child1.getDescription());
            // The icon file is named after the lower-cased exercise name inside
            // MainActivity.defaultImageDir. When it is missing, the default drawable is used.
            File iconUrl =  new File(String.format("%s/%s.png", MainActivity.defaultImageDir, child1.getName().toLowerCase()));
            if(iconUrl.exists())
                iconImage.setImageBitmap(BitmapFactory.decodeFile(iconUrl.getAbsolutePath()));
            else iconImage.setImageResource(R.drawable.s0000000_1);

            // The weight field is shown as kCal here; the calendar's merge also sums it.
            textCalory.setText(String.format("%d kCal", child1.getWeight()));
            textCount.setText(String.valueOf(child1.getRepetitions()));
        } else {
            textSet.setVisibility(View.INVISIBLE);
            textName.setVisibility(View.INVISIBLE);
            iconImage.setVisibility(View.INVISIBLE);
            textCalory.setVisibility(View.INVISIBLE);
            textCount.setVisibility(View.INVISIBLE);
            partColorRect.setVisibility(View.INVISIBLE);
            sampleImage.setVisibility(View.INVISIBLE);
        }


        //NO.2 Exercise Info Setting
        AutofitTextView textName2 = (AutofitTextView) convertView.findViewById(R.id.tv_history_child_name2);
        AutofitTextView textSet2 = (AutofitTextView) convertView.findViewById(R.id.tv_history_child_set2);
        ImageView iconImage2 = (ImageView) convertView.findViewById(R.id.iv_history_child_icon2);
        TextView textCalory2 = (TextView) convertView.findViewById(R.id.tv_history_child_calory2);
        TextView textCount2 = (TextView) convertView.findViewById(R.id.tv_history_child_count2);
        DrawRectangle partColorRect2 = (DrawRectangle) convertView.findViewById(R.id.iv_rectengle2);
        ImageView sampleImage2 = (ImageView) convertView.findViewById(R.id.iv_sample2);


        // Right half, filled from slot 1 by the same steps as the left half.
        if(child2 != null) {
            textSet2.setVisibility(View.VISIBLE);
            textName2.setVisibility(View.VISIBLE);
            iconImage2.setVisibility(View.VISIBLE);
            textCalory2.setVisibility(View.VISIBLE);
            textCount2.setVisibility(View.VISIBLE);
            partColorRect2.setVisibility(View.VISIBLE);

            if(HistoryFragment.emptyHistory) {
                sampleImage2.setVisibility(View.VISIBLE);
            } else sampleImage2.setVisibility(View.INVISIBLE);

            textSet2.setText(String.format("%d %s", child2.getStatus(), context.getString(R.string.set)));

            //Body Part Color
            BodyPart part = Exercise.parseBodyPart(child2.getName());
            // Here the bar colour is set only when a part is parsed.
            if (part != null)
                partColorRect2.setBackgroundColor(partColors.getColor(part.getCode(), 0));

            textName2.setText(child2.getDescription());
            File iconUrl2 =  new File(String.format("%s/%s.png", MainActivity.defaultImageDir, child2.getName().toLowerCase()));
            if(iconUrl2.exists())
                iconImage2.setImageBitmap(BitmapFactory.decodeFile(iconUrl2.getAbsolutePath()));
            else iconImage2.setImageResource(R.drawable.s0000000_1);

            textCalory2.setText(String.format("%d kCal",child2.getWeight()));
            textCount2.setText(String.valueOf(child2.getRepetitions()));
        } else {
            textSet2.setVisibility(View.INVISIBLE);
            textName2.setVisibility(View.INVISIBLE);
            iconImage2.setVisibility(View.INVISIBLE);
            textCalory2.setVisibility(View.INVISIBLE);
            textCount2.setVisibility(View.INVISIBLE);
            partColorRect2.setVisibility(View.INVISIBLE);
            sampleImage2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }
}
