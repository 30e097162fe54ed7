/*
 * Forwards taps on the navigation drawer's list to its fragment, skipping the rows that cannot be
 * chosen and shifting the rest down by one.
 */
package com.DalvoMex.repeating.fragments;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final NavigationDrawerFragment drawer;

    DrawerItemClickListener(NavigationDrawerFragment navigationdrawerfragment)
    {
        super();
        drawer = navigationdrawerfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Positions 0, 3 and 7 are not selectable
        if(i != 0 && i != 3 && i != 7)
        {
            // The position is shifted down by one, so tapping row 1 selects item 0 and row 4
            // selects item 3.
            drawer.selectItem(i - 1);
            return;
        } else
        {
            return;
        }
    }
}
