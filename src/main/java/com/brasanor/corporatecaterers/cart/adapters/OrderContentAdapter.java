/*
 * Displays the contents of an order as a RecyclerView list, with one row per cart item showing its
 * name and recipe text. The recipe is stored as HTML markup and rendered into styled text with
 * Html.fromHtml. Row taps are forwarded to the registered OnItemClickListener with the tapped
 * position. The item list passed to the constructor is shared with the caller rather than copied
 * here.
 */
package com.brasanor.corporatecaterers.cart.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.response.CartItemDetail;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class OrderContentAdapter extends RecyclerView.Adapter<OrderContentAdapter.ViewHolder> {
    private static final String TAG = OrderContentAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<CartItemDetail> cartItemDetailList = null;
    private OnItemClickListener mOnItemClickListener;

    public OrderContentAdapter(Context pContext, List<CartItemDetail> cartItemDetail) {
        mContext = pContext;
        this.cartItemDetailList = cartItemDetail;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvItemDetailName;
        public TextView tvItemRecipe;

        public ViewHolder(View v) {
            super(v);
            tvItemDetailName = (TextView) v.findViewById(R.id.tvItemDetailName);
            tvItemRecipe = (TextView) v.findViewById(R.id.tvItemRecipe);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until setOnItemClickListener has been called.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_content, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartItemDetail cartItemDetail = cartItemDetailList.get(position);

        // A null entry binds nothing, and an empty name or recipe leaves the matching text view
        // untouched.
        if (cartItemDetail != null) {
            if (!Validation.isEmptyOrNull(cartItemDetail.getName())) {
                holder.tvItemDetailName.setText(cartItemDetail.getName());
            }

            if (!Validation.isEmptyOrNull(cartItemDetail.getItemRecipes())) {
                // Html.fromHtml turns markup such as bold tags into bold styled text instead of
                // showing the tags themselves.
                holder.tvItemRecipe.setText(Html.fromHtml(cartItemDetail.getItemRecipes()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so this count follows any change the caller makes to it.
        return cartItemDetailList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }
}
