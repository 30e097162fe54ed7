/*
 * Runnable that refreshes the statistics detail adapter: it checks the list backing the current
 * statistics type and calls notifyDataSetChanged when that list has entries, or
 * notifyDataSetInvalidated when it is empty.
 */
package com.DalvoMex.repeating.views;

import com.DalvoMex.repeating.fragments.StatisticsType;

class RefreshAdapterTask implements Runnable {

    final StatisticsDetailFragment owner;

    RefreshAdapterTask(StatisticsDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // PARTS is backed by items, every other type by exerciseItems
        if (StatisticsDetailFragment.statisticsType == StatisticsType.PARTS) {
            if (owner.items.size() > 0)
                owner.adapter.notifyDataSetChanged();
            else
                owner.adapter.notifyDataSetInvalidated();
        } else {
            if (owner.exerciseItems.size() > 0)
                owner.adapter.notifyDataSetChanged();
            else
                owner.adapter.notifyDataSetInvalidated();
        }
    }
}
