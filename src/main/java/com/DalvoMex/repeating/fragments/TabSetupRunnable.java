/*
 * Links the history tab bar to its pager, then gives the tabs icon views that need the tabs this
 * creates.
 */
package com.DalvoMex.repeating.fragments;

class TabSetupRunnable
    implements Runnable
{

    final HistoryFragment host;

    TabSetupRunnable(HistoryFragment historyfragment)
    {
        super();
        host = historyfragment;
    }

    @Override
    public void run()
    {
        host.tabLayout.setupWithViewPager(host.viewPager);
        host.setupTabIcons();
    }
}
