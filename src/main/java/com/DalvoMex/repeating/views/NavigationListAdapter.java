package com.DalvoMex.repeating.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Drawer list. Position 0 is always the profile header. Every other position builds a row from
 * items and titles at the same index, and an empty title gives a divider row.
 */
public class NavigationListAdapter extends BaseAdapter {
    Context context = null;
    ArrayList items = null;
    ArrayList titles;
    ProfileInfoView profileView;

    @Override
    public Object getItem(int position) { return getItemAt(position); }
    public NavigationListAdapter(Context context, ArrayList items, ArrayList titles) {
        this.context = context;
        this.items = items;
        this.titles = titles;
        // One header view per adapter is returned for position 0 every time, so profile data bound
        // to it stays.
        if (profileView==null) {
            profileView = new ProfileInfoView(this.context);
        }
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Integer getItemAt(int position) {
        return items == null ? null : (Integer) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Entry 0 of items and titles is never read, but it must exist so getCount includes the
        // header.
        if (position == 0) {
            return profileView;
        }
        NavigationItemView itemView;
        // A new row view is built on every call. convertView is never reused.
        if( ((String)titles.get(position)).length() < 1) {
            itemView = new NavigationItemView(this.context, true);
        } else {
            itemView = new NavigationItemView(this.context, false);
            itemView.setItem((Integer) items.get(position), (String) titles.get(position));
        }
        return itemView;
    }

    public void clearProfile() {
        profileView.clearProfile();
    }

    public void setProfile(Uri photoUri, String displayName, String emailAddress) {
        profileView.bind(photoUri, displayName, emailAddress);
    }
}
