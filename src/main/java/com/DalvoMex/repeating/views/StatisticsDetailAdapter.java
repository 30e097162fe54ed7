/*
 * Builds the rows of the statistics detail list from data the load task puts into the fragment. A
 * PARTS row is a card for one body part with its colour, title, image, average and own rep counts,
 * plus a nested list of top exercises sized to show every entry. Any other row shows one ranked
 * exercise with its image, colour bar and value. Colours come from two typed arrays indexed by
 * body part code, and the sample marker follows StatisticsFragment.showSample.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;
import com.DalvoMex.repeating.activities.MainActivity;
import com.DalvoMex.repeating.fragments.StatisticsFragment;
import com.DalvoMex.repeating.fragments.StatisticsType;
import com.DalvoMex.repeating.menu.ExerciseRank;
import com.DalvoMex.repeating.menu.ExerciseStat;
import com.DalvoMex.repeating.menu.SessionInfo;

import java.io.File;

/**
 * Adapter for the statistics detail list. The static StatisticsDetailFragment.statisticsType picks the
 * backing list: PARTS reads fragment.items (SessionInfo), every other type reads
 * fragment.exerciseItems (ExerciseStat).
 */
class StatisticsDetailAdapter extends BaseAdapter {
    /**
     * Owner of the items and exerciseItems lists that every adapter method reads; the load task
     * appends to these same lists.
     */
    final StatisticsDetailFragment fragment;
    private Context context;
    /**
     * Bar colours for exercise rows, indexed by the BodyPart code that parseBodyPart returns.
     */
    private TypedArray colors;
    /**
     * Card background colours for part rows, indexed by the SessionInfo kind's code.
     */
    private TypedArray backgroundColors;

    public StatisticsDetailAdapter(StatisticsDetailFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
        // Both arrays are obtained once here and kept for the adapter's whole life.
        colors = this.context.getResources().obtainTypedArray(R.array.PartsColor);
        backgroundColors = this.context.getResources().obtainTypedArray(R.array.PartsBGColor);
    }

    @Override
    public int getCount() {
        int count = 0;
        // getCount, getItem and getView must all test statisticsType the same way, or the count and the
        // list being read will disagree.
        if (StatisticsDetailFragment.statisticsType == StatisticsType.PARTS) {
            count = fragment.items.size();
        } else {
            count = fragment.exerciseItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int location) {
        Object item = null;
        if (StatisticsDetailFragment.statisticsType == StatisticsType.PARTS) {
            item = fragment.items.get(location);
        } else {
            item = fragment.exerciseItems.get(location);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever the backing list changes
        // order.
        return position;
    }

    /**
     * A fresh view is inflated on every call and convertView is ignored. Only one view type is
     * reported, so a recycled row could carry the other type's layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        if (StatisticsDetailFragment.statisticsType == StatisticsType.PARTS) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.list_item_statistics_detail_parts, null);

            SessionInfo item = (SessionInfo) fragment.items.get(position);

            CardView cardView = (CardView)view.findViewById(R.id.cardview);
            TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
            TextView tvAvgRepsLabel = (TextView)view.findViewById(R.id.tv_avg_reps_label);
            TextView tvAvgReps = (TextView)view.findViewById(R.id.tv_avg_reps);
            TextView tvYourReps = (TextView)view.findViewById(R.id.tv_your_reps);
            final ImageView ivParts = (ImageView)view.findViewById(R.id.iv_parts);
            final ListView listViewExerciseCount = (ListView)view.findViewById(R.id.listview_ex_count);

            ImageView ivSample = (ImageView) view.findViewById(R.id.iv_sample);
            // The iv_sample marker is visible only when StatisticsFragment.showSample is set.
            // That is also when the load task adds its fixed rows.
            if(StatisticsFragment.showSample) {
                ivSample.setVisibility(View.VISIBLE);
            } else {
                ivSample.setVisibility(View.INVISIBLE);
            }
            // getColor falls back to 0 when the entry holds no colour, which gives a fully
            // transparent card.
            cardView.setCardBackgroundColor(backgroundColors.getColor(item.kind.getCode(), 0));
            // The title is the entry at the kind's code in exercise_parts_array, so that array
            // must follow the same code order as the colour arrays.
            tvTitle.setText(fragment.getResources().getStringArray(R.array.exercise_parts_array)[item.kind.getCode()]);

            boolean isLoaded = false;
            // The image comes from the top-ranked exercise: entries.get(0) is first in the list,
            // and its code names a PNG file in MainActivity.defaultImageDir.
            if(item.entries.size() > 0) {
                File binaryImageFile = new File(String.format("%s/%s.png",  MainActivity.defaultImageDir, ((ExerciseRank) item.entries.get(0)).code));
                if(binaryImageFile.exists()) {
                    ivParts.setImageBitmap(BitmapFactory.decodeFile(binaryImageFile.getAbsolutePath()));
                    isLoaded = true;
                }
            }
            if(isLoaded == false) {
                // With no stored image, a drawable is looked up by a name built from the code,
                // e.g. code 3 gives "parts_03"; getIdentifier returns 0 when no drawable has that
                // name.
                String bodyDrawableName = String.format("parts_%02d",item.kind.getCode());
                int resourceId = fragment.getResources().getIdentifier(bodyDrawableName, "drawable", "com.DalvoMex.repeating");
                ivParts.setImageResource(resourceId);
            }

            // item.label fills the age_avg_reps format string; the load task passes the generation
            // text here, which is empty when ageGroup is not positive.
            tvAvgRepsLabel.setText(fragment.getString(R.string.age_avg_reps, item.label));
            tvAvgReps.setText(String.valueOf(item.startOffset));
            tvYourReps.setText(String.valueOf(item.length));

            // Each card gets its own PartsHistoryAdapter over that entry's ExerciseRank list.
            PartsHistoryAdapter adapter = new PartsHistoryAdapter(fragment.getContext(), item.entries);
            listViewExerciseCount.setAdapter(adapter);

            // All rows share the height of the first one
            int totalHeight = 0;
            // The measured height of row 0 is multiplied by the row count so the nested ListView
            // is laid out tall enough for all of its rows; an empty list gives a height of 0.
            int count = adapter.getCount();
            if (count > 0) {
                View v = adapter.getView(0, null, listViewExerciseCount);
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight = v.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listViewExerciseCount.getLayoutParams();
            // For example, a first row measuring 48 px with 3 entries gives a list height of 144
            // px.
            params.height = totalHeight * count;
            listViewExerciseCount.setLayoutParams(params);
            listViewExerciseCount.requestLayout();
        } else {
            LayoutInflater mInflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater1.inflate(R.layout.list_item_statistics_exercise, null);

            ExerciseStat exercise = (ExerciseStat) fragment.exerciseItems.get(position);

            DrawRectangle rectangle = (DrawRectangle) view.findViewById(R.id.iv_rectengle);
            ImageView image = (ImageView) view.findViewById(R.id.iv_exercise);
            TextView tvRank = (TextView) view.findViewById(R.id.tv_rank);
            AutofitTextView tvName = (AutofitTextView) view.findViewById(R.id.tv_exercise_name);
            AutofitTextView tvValue = (AutofitTextView) view.findViewById(R.id.tv_value);
            AutofitTextView tv_kcal = (AutofitTextView) view.findViewById(R.id.tv_kcal);

            ImageView ivSample1 = (ImageView) view.findViewById(R.id.iv_sample);
            if(StatisticsFragment.showSample) {
                ivSample1.setVisibility(View.VISIBLE);
            } else {
                ivSample1.setVisibility(View.INVISIBLE);
            }

            // parseBodyPart reads the exercise code; when it returns null, the bar keeps whatever
            // colour the layout gives it.
            BodyPart part = Exercise.parseBodyPart(exercise.code);
            if(part != null) {
                rectangle.setBackgroundColor(colors.getColor(part.getCode(), 0));
            }
            // This uses the same lookup as the part card: a PNG named after the code in
            // defaultImageDir, or else the generic s0000000_1 drawable.
            File binaryImageFile = new File(String.format("%s/%s.png",  MainActivity.defaultImageDir, exercise.code));
            if(binaryImageFile.exists()) {
                image.setImageBitmap(BitmapFactory.decodeFile(binaryImageFile.getAbsolutePath()));
            } else {
                image.setImageResource(R.drawable.s0000000_1);
            }
            // The rank is position + 1, so exerciseItems must already be in rank order. The queries
            // sort it descending.
            tvRank.setText(String.valueOf(position + 1));
            tvName.setText(exercise.name);
            tvValue.setText(exercise.value);
            // Only calorie values get a unit here; accuracy values already carry "%" from the load
            // task, and counts have no unit.
            if(StatisticsDetailFragment.statisticsType == StatisticsType.CALORIE) {
                tv_kcal.setText("kcal");
            } else {
                tv_kcal.setText("");
            }
        }
        return view;
    }
}
