/*
 * Adapter that renders one row per part in the given array. Each row has a colour bar from
 * PartsColor at the part's code, a drawable found by name from the row position, and a label from
 * exercise_parts_array at that same position. The icon and label match the part only while the
 * array is in BodyPart declaration order, as ExercisePartsFragment builds it.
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
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;

class PartsAdapter extends BaseAdapter {
    final ExercisePartsFragment fragment;
    private Context context;
    private BodyPart[] parts;
    private TypedArray partColors;

    public PartsAdapter(ExercisePartsFragment fragment, Context context, BodyPart[] parts) {
        this.fragment = fragment;
        this.context = context;
        this.parts = parts;

        Resources res = context.getResources();
        partColors = res.obtainTypedArray(R.array.PartsColor);
    }

    @Override
    public int getCount() {
        return parts.length;
    }

    @Override
    public Object getItem(int row) {
        return parts[row];
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View retView;
        //インフレータの生成
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflaterの指定
        if (view == null) {
            retView = inflater.inflate(R.layout.list_item_parts, null);
        } else {
            retView = view;
        }

        BodyPart part = parts[position];

        DrawRectangle rectPart = (DrawRectangle)retView.findViewById(R.id.iv_rectengle);
        ImageView ivPart = (ImageView)retView.findViewById(R.id.iv_parts);
        AutofitTextView tvPart = (AutofitTextView)retView.findViewById(R.id.tv_parts_name);

        rectPart.setBackgroundColor(partColors.getColor(part.getCode(), 0));
        // %02d pads to two digits, so position 3 gives parts_03.
        String name = String.format("parts_%02d", position);
        // getIdentifier returns 0 when the package has no drawable of that name.
        int id = fragment.getResources().getIdentifier(name, "drawable", "com.DalvoMex.repeating");
        ivPart.setImageResource(id);
        // exercise_parts_array needs at least as many entries as there are parts, or this index
        // throws.
        tvPart.setText(fragment.getResources().getStringArray(R.array.exercise_parts_array)[position]);

        //ここまでビューの設定
        return retView;
    }
}
