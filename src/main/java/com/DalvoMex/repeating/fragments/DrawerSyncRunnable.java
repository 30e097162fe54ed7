/*
 * Brings the drawer toggle's indicator in step with the drawer layout's current open or closed
 * state when run.
 */
package com.DalvoMex.repeating.fragments;

class DrawerSyncRunnable
    implements Runnable
{
    final NavigationDrawerFragment drawer;

    DrawerSyncRunnable(NavigationDrawerFragment navigationdrawerfragment)
    {
        super();
        drawer = navigationdrawerfragment;
    }

    @Override
    public void run()
    {
        drawer.drawerToggle.syncState();
    }
}
