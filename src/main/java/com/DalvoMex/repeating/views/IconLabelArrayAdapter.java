/*
 * Icon-and-label adapter used for both the closed view and the drop-down. With an images array,
 * row n shows images[n] and labels[n]; with images null, each label encodes a code and a display
 * name, and the icon is found by drawable name.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

public class IconLabelArrayAdapter extends ArrayAdapter {

    String[] labels;
    int[] images;
    private Context context;
    private int layoutRes;

    public IconLabelArrayAdapter(Context context, int textViewResourceId, String[] objects, int[] images) {
        super(context, textViewResourceId, objects);

        this.labels = objects;
        this.images = images;
        this.layoutRes = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Recycles convertView when given and inflates layoutRes only when it is null; the layout
     * needs both iv_item and tv_item.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutRes, parent, false);
        }

        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_item);

        // The row count is the labels length from ArrayAdapter, so a non-null images array must be
        // at least that long.
        if (images != null) {
            iv.setImageResource(images[position]);
            tv.setText(labels[position]);
        } else {
            // Example: "US|United States" splits into "US" and "United States", giving drawable
            // flag_us and text "United States"; a label without "|" throws at countryInfo[1].
            String[] countryInfo = labels[position].split("\\|");
            String imageName = String.format("flag_%s", countryInfo[0].toLowerCase());
            // getIdentifier returns 0 when no drawable of that name exists under the given
            // package, so an unknown code yields no matching image.
            iv.setImageResource(context.getResources().getIdentifier(imageName, "drawable", "com.DalvoMex.repeating"));
            tv.setText(countryInfo[1]);
        }

        return convertView;
    }
}
