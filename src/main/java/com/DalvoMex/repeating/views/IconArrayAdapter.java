/*
 * Image-only list adapter: each row shows the drawable resource at its position in images, and
 * both the closed view and the drop-down are built by getItemView.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.DalvoMex.repeating.R;

public class IconArrayAdapter extends ArrayAdapter {
    String[] labels;
    int[] images;
    private Context context;
    private int layoutRes;

    public IconArrayAdapter(Context context, int textViewResourceId, String[] objects, int[] images) {
        super(context, textViewResourceId, objects);

        this.labels = objects;
        this.images = images;
        this.layoutRes = textViewResourceId;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes from images, not from the labels handed to the superclass, so a row
        // exists for each drawable and the labels are never displayed.
        return images.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; a new row is inflated from layoutRes only when
        // none is passed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, parent, false);
        }

        // The layout must contain an ImageView with id iv_item; otherwise findViewById returns
        // null and setImageResource throws.
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item);
        iv.setImageResource(images[position]);
        return convertView;
    }
}
