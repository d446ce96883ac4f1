/*
 * Supplies one section of a SectionedRecyclerViewAdapter: a header row with the title and an
 * optional description, followed by one row per Item in itemList. The library calls
 * getContentItemsTotal for the row count, the get…ViewHolder methods to wrap inflated layouts, and
 * the onBind… methods to fill them. Item clicks go to an optional OnCategoryItemSelectionListener,
 * together with the item's position inside this section and the section title. Passing the title
 * lets one listener serve several sections.
 */
package com.brasanor.corporatecaterers.sectionedrecyclerview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.model.Item;
import com.brasanor.corporatecaterers.util.Validation;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class CategorySection extends StatelessSection {

    // Interface for item click listener call back
    public interface OnCategoryItemSelectionListener {
        /**
         * position counts items within this section only, starting at 0 and excluding the header.
         */
        void onCategoryItemSelected(View view, int position, String categoryMenuTitle);
    }

    private OnCategoryItemSelectionListener onCategoryItemSelectionListener = null;

    Context context = null;
    private SectionedRecyclerViewAdapter sectionAdapter = null;
    String title;
    String description;
    /**
     * Held by reference rather than copied; addItems appends into this same list, and its size is
     * the section's item row count.
     */
    List<Item> itemList;

    public CategorySection(Context context, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter, String title, String description, List<Item> items) {
        // The header and item layout ids; the library inflates these and hands the views to
        // getHeaderViewHolder and getItemViewHolder.
        super(R.layout.item_section_menu_header, R.layout.item_section_menu_item);
        this.context = context;
        this.sectionAdapter = sectionedRecyclerViewAdapter;
        this.title = title;
        this.description = description;
        this.itemList = items;
    }

    @Override
    public int getContentItemsTotal() {
        return itemList.size(); // number of items of this section
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        // return a custom instance of ViewHolder for the items of this section
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Item holders for this section are created by getItemViewHolder, so they are
        // ItemViewHolder instances.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        // bind your view here
        String price = itemList.get(position).getPrice();
        String imageUrl = itemList.get(position).getImage();
        String name = itemList.get(position).getName();

        // The font is loaded from assets again on every bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

        // Price, image and name are each set only when non-empty. An empty value clears that view
        // (the image goes back to its placeholder), so a recycled row keeps nothing of its last
        // item.
        if (!Validation.isEmptyOrNull(price)) {
            itemHolder.tvPackagePrice.setText(price);
            itemHolder.tvPackagePrice.setTypeface(tf);
        } else {
            itemHolder.tvPackagePrice.setText("");
        }
        if (!Validation.isEmptyOrNull(imageUrl)) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.purchase_order_placeholder)
                    .into(itemHolder.ivPackageImage);
        } else {
            // Clearing cancels any pending load into the recycled view, so an image from an
            // earlier item cannot land in it.
            Glide.clear(itemHolder.ivPackageImage);
        }
        if (!Validation.isEmptyOrNull(name)) {
            itemHolder.tvPackageName.setText(name);
            itemHolder.tvPackageName.setTypeface(tf);
        } else {
            itemHolder.tvPackageName.setText("");
        }

        // The position is read at click time through getAdapterPosition rather than taken from the
        // bound position, so it stays right after rows move. getSectionPosition turns the adapter
        // position into one inside this section: with the header at adapter position 4, a click at
        // adapter position 7 gives 2.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (onCategoryItemSelectionListener != null) {
                    onCategoryItemSelectionListener
                            .onCategoryItemSelected(v, sectionAdapter.getSectionPosition(itemHolder.getAdapterPosition()), title);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // return a custom instance of ViewHolder for the header of this section
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // bind your header view here
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        headerHolder.tvMenuName.setText(title);
        headerHolder.tvMenuName.setTypeface(tf);
        // Visibility is set in both branches because header holders are reused; an empty
        // description hides the view with GONE so it takes no space.
        if (!Validation.isEmptyOrNull(description)) {
            headerHolder.tvMenuDescription.setVisibility(View.VISIBLE);
            headerHolder.tvMenuDescription.setText(description);
            headerHolder.tvMenuDescription.setTypeface(tf);
        } else {
            headerHolder.tvMenuDescription.setVisibility(View.GONE);
        }
    }

    public OnCategoryItemSelectionListener getOnCategoryItemSelectionListener() {
        return onCategoryItemSelectionListener;
    }

    public void setOnCategoryItemSelectionListener(OnCategoryItemSelectionListener onCategoryItemSelectionListener) {
        this.onCategoryItemSelectionListener = onCategoryItemSelectionListener;
    }

    /**
     * Appends to the existing list and does nothing when it is null. The adapter is not notified
     * here, so new rows appear only once it is told of the change elsewhere.
     */
    public void addItems(List<Item> itemList) {
        if (this.itemList != null) {
            this.itemList.addAll(itemList);
        }
    }
}
