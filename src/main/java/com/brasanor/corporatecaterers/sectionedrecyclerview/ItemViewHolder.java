/*
 * Holds one item row's name, price and image views for CategorySection, found once at creation so
 * that every later bind reuses them.
 */
package com.brasanor.corporatecaterers.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvPackageName;
    public final TextView tvPackagePrice;
    public final ImageView ivPackageImage;

    public final View rootView;

    public ItemViewHolder(View view) {
        super(view);

        // The whole row view, kept so that CategorySection can make the entire row clickable.
        rootView = view;

        ivPackageImage = (ImageView) view.findViewById(R.id.ivPackageImage);
        tvPackagePrice = (TextView) view.findViewById(R.id.tvPackagePrice);
        tvPackageName = (TextView) view.findViewById(R.id.tvPackageName);
    }
}
