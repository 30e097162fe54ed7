/*
 * Drawer toggle that asks the host activity to rebuild its options menu each time the drawer opens
 * or closes. On the first opening it also stores a preference flag marking that the user has seen
 * the drawer.
 */
package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle
{

    final NavigationDrawerFragment drawer;

    DrawerToggle(NavigationDrawerFragment navigationdrawerfragment, Activity activity, DrawerLayout drawerlayout,
                 int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes)
    {
        super(activity, drawerlayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        drawer = navigationdrawerfragment;
    }

    @Override
    public void onDrawerClosed(View view)
    {
        super.onDrawerClosed(view);
        // isAdded guards getActivity, which returns null once the fragment is detached from its
        // activity.
        if(drawer.isAdded())
            drawer.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view)
    {
        super.onDrawerOpened(view);
        if(drawer.isAdded())
        {
            // The in-memory flag is set before the write, so only the first opening writes the
            // preference; apply stores it without blocking.
            if(!drawer.userLearnedDrawer)
            {
                drawer.userLearnedDrawer = true;
                PreferenceManager.getDefaultSharedPreferences(drawer.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            drawer.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
