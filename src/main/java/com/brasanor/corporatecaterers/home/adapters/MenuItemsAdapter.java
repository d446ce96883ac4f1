/*
 * Renders menu sections, each row showing a menu name, a description and a nested two-column grid
 * of that section's items. On each bind the section's item list is stored in the shared itemList
 * field, and initializeAdapterView reads it back through getItemList to build a new
 * GridLayoutManager and MenuItemAdapter for that row's inner RecyclerView. Taps on a section row
 * go to the outer OnItemClickListener with the row position, while taps inside the grid go to a
 * listener created for each bind.
 */
package com.brasanor.corporatecaterers.home.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Item;
import com.brasanor.corporatecaterers.model.MenuItem;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class MenuItemsAdapter extends RecyclerView.Adapter<MenuItemsAdapter.ViewHolder> {

    private static final String TAG = MenuItemsAdapter.class.getCanonicalName();
    private Context mContext = null;
    private LinearLayoutManager mLayoutManager = null;
    private MenuItemAdapter mAdapter = null;
    private OnItemClickListener mOnItemClickListener;
    private List<MenuItem> menuItemList = null;
    /**
     * Overwritten with the current section's items on every bind, so after a scroll it holds
     * whichever section was bound last.
     */
    private List<Item> itemList = null;
    private int pageNo = 1;

    public MenuItemsAdapter(Context pContext, List<MenuItem> pMenuItemList) {
        mContext = pContext;
        menuItemList = pMenuItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_menu_header, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null section is skipped, leaving the recycled row's texts and grid as they were.
        MenuItem menuItem = menuItemList.get(position);
        if (menuItem != null) {
            if (!Validation.isEmptyOrNull(menuItem.getMenuName())) {
                holder.tvMenuName.setText(menuItem.getMenuName());
            } else {
                holder.tvMenuName.setText("");
            }
            if (!Validation.isEmptyOrNull(menuItem.getMenuDescription())) {
                holder.tvMenuDescription.setText(menuItem.getMenuDescription());
            } else {
                holder.tvMenuDescription.setText("");
            }
            // Sections with no items skip building the inner grid and leave it empty.
            if (!menuItem.getItems().isEmpty()) {
                // The order matters: itemList has to be set before initializeAdapterView, which
                // takes the list from getItemList rather than as an argument.
                itemList = menuItem.getItems();
                initializeAdapterView(holder);
            } else {
                // Removing the adapter stops a recycled row from still showing the grid of the
                // section it held before.
                holder.rvMenuItems.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuItemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    /**
     * This method used to initialize the adapter view.
     */
    private void initializeAdapterView(ViewHolder holder) {
        // Each bind creates a new layout manager and adapter instead of reusing the recycled
        // row's, and mLayoutManager and mAdapter end up holding the last row's instances; binding
        // rows 0 then 1 leaves mAdapter pointing at row 1's grid adapter.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        holder.rvMenuItems.setLayoutManager(mLayoutManager);
        // Tells the inner RecyclerView that changes to its adapter's contents do not change its
        // own size.
        holder.rvMenuItems.setHasFixedSize(true);
        // The grid's clicks look up this section's own list, not the shared field.
        final List<Item> sectionItems = getItemList();
        mAdapter = new MenuItemAdapter(mContext, sectionItems);
        holder.rvMenuItems.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Item item = sectionItems.get(position);
            }
        });
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvMenuName;
        public TextView tvMenuDescription;
        public RecyclerView rvMenuItems;

        public ViewHolder(View v) {
            super(v);
            tvMenuName = (TextView) v.findViewById(R.id.tvMenuName);
            tvMenuDescription = (TextView) v.findViewById(R.id.tvMenuDescription);
            rvMenuItems = (RecyclerView) v.findViewById(R.id.rvMenuItems);
            // The listener is on the section row; taps that land on grid cells are taken by the
            // cells' own listener and do not reach this one.
            v.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
