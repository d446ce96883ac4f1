/*
 * Holds the header row's title and description views, found once when the holder is created, so
 * CategorySection can set them on every bind without searching the layout again.
 */
package com.brasanor.corporatecaterers.sectionedrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvMenuName;
    public final TextView tvMenuDescription;

    public HeaderViewHolder(View view) {
        super(view);

        tvMenuName = (TextView) view.findViewById(R.id.tvMenuName);
        tvMenuDescription = (TextView) view.findViewById(R.id.tvMenuDescription);
    }
}
