/*
 * Lists Recipe entries with a name, a description and a swap label. One listener per holder
 * handles both the swap label and the whole row and tells them apart by view id: taps on the swap
 * label go to the OnPackageItemSwapClickListener, and any other tap on the row goes to the
 * OnItemClickListener. Both listeners are optional and set after construction, and while one is
 * missing its taps do nothing.
 */
package com.brasanor.corporatecaterers.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Recipe;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class PackageItemSwapAdapter extends RecyclerView.Adapter<PackageItemSwapAdapter.ViewHolder> {

    private static final String TAG = PackageItemSwapAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<Recipe> recipeList = null;
    private OnItemClickListener mOnItemClickListener = null;
    private OnPackageItemSwapClickListener onPackageItemSwapClickListener = null;

    public PackageItemSwapAdapter(Context pContext, List<Recipe> pRecipeList) {
        mContext = pContext;
        // Keeps the caller's list by reference; it must not be null, because the count and bind
        // methods read it without a check.
        recipeList = pRecipeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swap_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null recipe leaves the row unchanged; otherwise a name or description that
        // Validation.isEmptyOrNull rejects is cleared, so a recycled row keeps no text from its
        // previous recipe.
        Recipe recipeInfo = recipeList.get(position);
        if (recipeInfo != null) {
            if (!Validation.isEmptyOrNull(recipeInfo.getName())) {
                holder.tvPackageName.setText(recipeInfo.getName());
            } else {
                holder.tvPackageName.setText("");
            }
            if (!Validation.isEmptyOrNull(recipeInfo.getDescription())) {
                holder.tvPackageDescription.setText(recipeInfo.getDescription());
            } else {
                holder.tvPackageDescription.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return recipeList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    public OnPackageItemSwapClickListener getmOnPackageItemSwapClickListener() {
        return onPackageItemSwapClickListener;
    }

    public void setmOnPackageItemSwapClickListener(OnPackageItemSwapClickListener mOnPackageItemSwapClickListener) {
        this.onPackageItemSwapClickListener = mOnPackageItemSwapClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvPackageName;
        public TextView tvPackageDescription;
        public TextView tvSwap;

        public ViewHolder(View v) {
            super(v);
            tvPackageName = (TextView) v.findViewById(R.id.tvPackageName);
            tvPackageDescription = (TextView) v.findViewById(R.id.tvPackageDescription);
            tvSwap = (TextView) v.findViewById(R.id.tvSwap);
            // The label and the row both register this same holder, which is why onClick has to
            // branch on the view id.
            tvSwap.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For example, a tap on tvSwap in the third row calls onSwapClick(view, 2), while a
            // tap elsewhere on that row calls onItemClick(view, 2), because the row's own id is
            // not R.id.tvSwap.
            switch (v.getId()) {
                case R.id.tvSwap:
                    if (onPackageItemSwapClickListener != null) {
                        onPackageItemSwapClickListener.onSwapClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                    break;
            }
        }
    }

    /**
     * This interface used to handle the swap click event.
     */
    public interface OnPackageItemSwapClickListener {
        /**
         * The position is the row's adapter position and can be RecyclerView.NO_POSITION if the
         * row is not bound when the label is tapped.
         */
        void onSwapClick(View view, int position);
    }
}
