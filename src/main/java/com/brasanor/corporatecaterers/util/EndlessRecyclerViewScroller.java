package com.brasanor.corporatecaterers.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onBottomReached when the list is scrolled down to its last row. It calls it once per
 * length of the list, so it asks again only after a page has added rows; a page that adds none
 * ends the paging.
 */
public abstract class EndlessRecyclerViewScroller extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLayoutManager = null;
    /**
     * Row count when onBottomReached was last called; -1 before the first call.
     */
    private int lastItemCount = -1;

    public EndlessRecyclerViewScroller(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = mLayoutManager.getItemCount();
        if (dy > 0 && itemCount != lastItemCount
                && mLayoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            lastItemCount = itemCount;
            onBottomReached();
        }
    }

    public abstract void onBottomReached();
}
