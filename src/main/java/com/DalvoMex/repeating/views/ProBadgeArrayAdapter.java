/*
 * Text adapter whose drop-down rows carry a pro badge. getView builds rows from the plain layout
 * and getDropDownView from the pro layout, both filling tv_item with the label at that position.
 * In the drop-down the tv_pro badge is hidden on the first row and shown on every other.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

public class ProBadgeArrayAdapter extends ArrayAdapter {

    String[] labels;
    private Context context;
    private int layoutRes, proLayoutRes;

    public ProBadgeArrayAdapter(Context context, int textViewResourceId, int proLayoutResId, String[] objects) {
        super(context, textViewResourceId, objects);

        this.labels = objects;
        this.layoutRes = textViewResourceId;
        this.proLayoutRes = proLayoutResId;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, false);
    }

    public View getItemView(int position, View convertView, ViewGroup parent, boolean isDropDown) {
        // convertView is always replaced by a fresh inflation, so views are never recycled and a
        // plain row cannot be reused as a drop-down row.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (isDropDown) {
            convertView = inflater.inflate(proLayoutRes, parent, false);
            // INVISIBLE keeps the badge's space, so the first row stays aligned with the badged
            // rows.
            if (position == 0) convertView.findViewById(R.id.tv_pro).setVisibility(View.INVISIBLE);
            else convertView.findViewById(R.id.tv_pro).setVisibility(View.VISIBLE);
        }
        else {
            convertView = inflater.inflate(layoutRes, parent, false);
        }

        // Both layouts must define tv_item.
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
        tv.setText(labels[position]);

        return convertView;
    }
}
