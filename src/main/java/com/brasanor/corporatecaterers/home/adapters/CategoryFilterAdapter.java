/*
 * Shows a list of Category objects as checkboxes in a RecyclerView, each row's label and checked
 * state taken from its category. Taps on a checkbox are passed with the row's adapter position to
 * an OnItemClickListener set after construction. The adapter keeps no selection state of its own,
 * so the listener has to map the position back to the list and update the category.
 */
package com.brasanor.corporatecaterers.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Category;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class CategoryFilterAdapter extends RecyclerView.Adapter<CategoryFilterAdapter.ViewHolder> {

    private static final String TAG = CategoryFilterAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<Category> categoryList = null;
    private OnItemClickListener mOnItemClickListener;

    public CategoryFilterAdapter(Context pContext, List<Category> pCategoryList) {
        // Keeps the caller's list by reference, so edits to that same list appear here once the
        // adapter is notified; it must not be null, since getItemCount and onBindViewHolder read
        // it without a check.
        mContext = pContext;
        categoryList = pCategoryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_filter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null category, or one whose name Validation.isEmptyOrNull rejects, leaves the recycled
        // row's text and checked state as they were.
        Category category = categoryList.get(position);
        if (category != null) {
            if (!Validation.isEmptyOrNull(category.getCategoryName())) {
                holder.cbCategory.setText(category.getCategoryName());
                holder.cbCategory.setChecked(category.isSelected());
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CheckBox cbCategory;

        public ViewHolder(View v) {
            super(v);
            cbCategory = (CheckBox) v.findViewById(R.id.cbCategory);
            // The listener sits on the checkbox, not the row, so only taps on the checkbox reach
            // the callback, and the checkbox has already toggled itself when onClick runs.
            cbCategory.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position can be RecyclerView.NO_POSITION if the row is not bound at the
                // moment of the tap.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
