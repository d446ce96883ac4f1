/*
 * Stand-in for the library io.github.luizgrp.sectionedrecyclerviewadapter, which the registries
 * don't serve. Written from this app's callers only: a section of a RecyclerView made of one header
 * row and its item rows.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {

    final int headerResourceId;
    final int itemResourceId;

    /**
     * @param headerResourceId layout of the header row
     * @param itemResourceId   layout of each item row
     */
    public Section(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    /** Number of item rows, the header not counted. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** @param position index of the item within this section */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /** Rows this section takes in the list: the header plus its items. */
    final int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }
}
