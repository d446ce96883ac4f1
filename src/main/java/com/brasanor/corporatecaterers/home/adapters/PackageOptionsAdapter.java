/*
 * Lists PackageRecipe options by name, each row having a swap icon and a remove icon whose
 * visibility follows the recipe's swapable and removeable flags. The holder registers itself on
 * both icons and on the row, then branches on view id. The swap and remove icons call the two
 * methods of OnPackageOptionsClickedListener, and any other tap on the row calls
 * OnItemClickListener. Both listeners are optional and can be set at any time after construction.
 */
package com.brasanor.corporatecaterers.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.PackageRecipe;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class PackageOptionsAdapter extends RecyclerView.Adapter<PackageOptionsAdapter.ViewHolder> {

    private static final String TAG = PackageOptionsAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<PackageRecipe> packagesList = null;
    private OnItemClickListener mOnItemClickListener;
    private OnPackageOptionsClickedListener onPackageOptionsClickedListener;
    private boolean isOptionsEnable;

    public PackageOptionsAdapter(Context pContext, List<PackageRecipe> pPackages, boolean isOptionEnable) {
        mContext = pContext;
        // Keeps the caller's list by reference; it must not be null, because the count and bind
        // methods read it without a check.
        packagesList = pPackages;
        this.isOptionsEnable = isOptionEnable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageRecipe packageInfo = packagesList.get(position);
        if (packageInfo != null) {

            // INVISIBLE keeps the icon's space in the layout, unlike GONE, so the row's layout
            // does not shift between recipes with and without the option.
            if (packageInfo.getIsSwapable()) {
                holder.imgSwap.setVisibility(View.VISIBLE);
            } else {
                holder.imgSwap.setVisibility(View.INVISIBLE);
            }

            if (packageInfo.getIsRemoveable()) {
                holder.imgClose.setVisibility(View.VISIBLE);
            } else {
                holder.imgClose.setVisibility(View.INVISIBLE);
            }

            // A name that Validation.isEmptyOrNull rejects is cleared, so a recycled row keeps no
            // name from its previous recipe; a null entry leaves the whole row unchanged.
            if (!Validation.isEmptyOrNull(packageInfo.getName())) {
                holder.tvFoodName.setText(packageInfo.getName());
            } else {
                holder.tvFoodName.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return packagesList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    public OnPackageOptionsClickedListener getOnPackageOptionsClickedListener() {
        return onPackageOptionsClickedListener;
    }

    public void setOnPackageOptionsClickedListener(OnPackageOptionsClickedListener onPackageOptionsClickedListener) {
        this.onPackageOptionsClickedListener = onPackageOptionsClickedListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgSwap;
        public ImageView imgClose;
        public TextView tvFoodName;

        public ViewHolder(View v) {
            super(v);
            imgSwap = (ImageView) v.findViewById(R.id.imgSwap);
            // The icons keep their listener while INVISIBLE, but an invisible view gets no
            // touches, so a tap where a hidden icon sits lands on the row instead.
            imgSwap.setOnClickListener(this);
            imgClose = (ImageView) v.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(this);
            tvFoodName = (TextView) v.findViewById(R.id.tvFoodName);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // For example, in row 1 a tap on imgSwap calls onSwapClick(view, 1), a tap on imgClose
            // calls onDeleteClick(view, 1), and a tap on the name or the row background calls
            // onItemClick(view, 1).
            switch (v.getId()) {
                case R.id.imgSwap:
                    if (onPackageOptionsClickedListener != null) {
                        onPackageOptionsClickedListener.onSwapClick(v, getAdapterPosition());
                    }
                    break;
                case R.id.imgClose:
                    if (onPackageOptionsClickedListener != null) {
                        onPackageOptionsClickedListener.onDeleteClick(v, getAdapterPosition());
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
     * This interface used to handle click event of options click event.
     */
    public interface OnPackageOptionsClickedListener {
        void onSwapClick(View view, int position);

        /**
         * The adapter does not change packagesList on a delete tap; any removal from the list, and
         * the notify call that goes with it, are left to the listener.
         */
        void onDeleteClick(View view, int position);
    }

}
