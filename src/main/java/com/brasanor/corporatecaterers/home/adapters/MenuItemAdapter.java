/*
 * Binds a list of Item objects into grid cells that show an image loaded through Glide, a price
 * and a name. MenuItemsAdapter builds one instance per menu section and sets it on that section's
 * inner RecyclerView. A tap anywhere on a cell is forwarded, with the cell's adapter position, to
 * the OnItemClickListener if one has been set.
 */
package com.brasanor.corporatecaterers.home.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Item;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ViewHolder> {

    private static final String TAG = MenuItemAdapter.class.getCanonicalName();
    private Context mContext = null;
    private LinearLayoutManager mLayoutManager = null;
    private OnItemClickListener mOnItemClickListener;
    private List<Item> itemList = null;

    /**
     * Keeps the caller's list by reference; it must not be null, because getItemCount and
     * onBindViewHolder read it without a check.
     */
    public MenuItemAdapter(Context pContext, List<Item> pItemList) {
        mContext = pContext;
        itemList = pItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // cell to its parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_menu_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry is skipped entirely, so the recycled cell keeps the image, price and name
        // it showed before.
        Item item = itemList.get(position);
        if (item != null) {
            // Glide only loads when a URL is present, and the placeholder covers the time until
            // the load finishes. Without a URL the cell's last load is cleared.
            if (!Validation.isEmptyOrNull(item.getImage())) {
                Glide.with(mContext).load(item.getImage())
                        .placeholder(R.drawable.image_food).into(holder.ivPackageImage);
            } else {
                Glide.clear(holder.ivPackageImage);
            }
            // Fields that are empty or null are cleared, so a recycled cell keeps no text of its
            // last item.
            if (!Validation.isEmptyOrNull(item.getPrice())) {
                holder.tvPackagePrice.setText(item.getPrice());
            } else {
                holder.tvPackagePrice.setText("");
            }
            if (!Validation.isEmptyOrNull(item.getName())) {
                holder.tvPackageName.setText(item.getName());
            } else {
                holder.tvPackageName.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so an empty list gives an empty grid and no bind
        // calls.
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ivPackageImage;
        public TextView tvPackagePrice;
        public TextView tvPackageName;

        public ViewHolder(View v) {
            super(v);
            ivPackageImage = (ImageView) v.findViewById(R.id.ivPackageImage);
            tvPackagePrice = (TextView) v.findViewById(R.id.tvPackagePrice);
            tvPackageName = (TextView) v.findViewById(R.id.tvPackageName);
            // The listener is on the whole cell view, so a tap on the image, the price or the name
            // gives the same callback.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION if the cell is not bound when
                // tapped.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
