package com.DalvoMex.repeating.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle
{

    final NavigationDrawerFragment drawer;

    DrawerToggle(NavigationDrawerFragment navigationdrawerfragment, Activity activity, DrawerLayout drawerlayout, int i, int j, int k)
    {
        super(activity, drawerlayout, i, j, k);
        drawer = navigationdrawerfragment;
    }

    @Override
    public void b(View view)
    {
        super.b(view);
        if(drawer.n())
            drawer.j().d();
    }

    @Override
    public void a(View view)
    {
        super.a(view);
        if(drawer.n())
        {
            // The preference is written only once, while the flag is still false. apply() saves
            // without blocking.
            if(!drawer.userLearnedDrawer)
            {
                drawer.userLearnedDrawer = true;
                PreferenceManager.getDefaultSharedPreferences(drawer.j()).edit().putBoolean("navigation_drawer_learned", true).apply();
            }
            drawer.j().d();
        }
    }
}
