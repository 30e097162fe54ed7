/*
 * A navigation drawer row that inflates either a divider layout or an icon-and-name layout into
 * itself. The choice is made once, in the constructor.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

public class NavigationItemView extends RelativeLayout {
    /**
     * Read by initViews, so the constructor assigns it before calling initViews.
     */
    boolean divider = false;

    ImageView iconView;
    TextView nameView;

    public NavigationItemView(Context context, boolean divider) {
        super(context);
        this.divider = divider;
        initViews();
    }

    private void initViews() {
        if(divider)
            LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_navigation_divider, this);
        else {
            LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_navigation, this);
            // Only the item layout looks up these views, so for divider rows they stay null.
            iconView = (ImageView) findViewById(R.id.imageView_icon);
            nameView = (TextView) findViewById(R.id.textView_name);
        }
    }

    /**
     * Only valid for non-divider rows. iconRes is a drawable resource id, passed straight to
     * setImageResource.
     */
    public void setItem(int iconRes, String name) {
        iconView.setImageResource(iconRes);
        nameView.setText(name);
    }
}
