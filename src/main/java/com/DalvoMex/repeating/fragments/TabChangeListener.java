/*
 * Listens to the history pager and logs an analytics event naming the selected tab; the scrolling
 * callbacks are ignored.
 */
package com.DalvoMex.repeating.fragments;

import android.support.v4.view.ViewPager;

import com.DalvoMex.repeating.Util.Analytics;

class TabChangeListener
    implements ViewPager.OnPageChangeListener
{

    final HistoryFragment host;

    TabChangeListener(HistoryFragment historyfragment)
    {
        super();
        host = historyfragment;
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        // Page 0 is the list tab, since HistoryFragment adds it first; any other page is logged as
        // Calendar.
        if(i == 0)
        {
            Analytics.getInstance().trackEvent("History", "Tab Change", "List");
            return;
        } else
        {
            Analytics.getInstance().trackEvent("History", "Tab Change", "Calendar");
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
