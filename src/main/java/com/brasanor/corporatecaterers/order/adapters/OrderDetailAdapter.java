/*
 * Shows the menu lines of one order, with one item_order_detail row per OrderMenu giving its name
 * and recipe text. A ViewHolder looks up the two text views once and forwards row taps to an
 * optional OnItemClickListener along with the adapter position. The adapter keeps the caller's
 * list object, so the owner appends to that list and notifies the adapter.
 */
package com.brasanor.corporatecaterers.order.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.OrderMenu;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {

    private static final String TAG = OrderDetailAdapter.class.getCanonicalName();

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView tvItemName = null;
        public TextView tvItemRecipe = null;

        public ViewHolder(View v) {
            super(v);
            tvItemName = (TextView) v.findViewById(R.id.tvItemName);
            tvItemRecipe = (TextView) v.findViewById(R.id.tvItemRecipe);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked, so a listener can receive
            // RecyclerView.NO_POSITION for a row whose data is pending an update.
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext = null;
    /**
     * The caller's list, not a copy; it must not be null because getItemCount and binding read it
     * directly.
     */
    private List<OrderMenu> orderMenuList = null;

    public OrderDetailAdapter(Context pContext, List<OrderMenu> pOrderMenuList) {
        mContext = pContext;
        orderMenuList = pOrderMenuList;
    }

    @Override
    public OrderDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(OrderDetailAdapter.ViewHolder holder, int position) {
        OrderMenu orderMenu = orderMenuList.get(position);
        // A null entry, or an empty or null name or recipe, leaves that text view untouched, so a
        // recycled row keeps whatever text it last showed.
        if (orderMenu != null) {
            if (!Validation.isEmptyOrNull(orderMenu.getName())) {
                holder.tvItemName.setText(orderMenu.getName());
            }
            if (!Validation.isEmptyOrNull(orderMenu.getItemRecipes())) {
                holder.tvItemRecipe.setText(orderMenu.getItemRecipes());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so lines appended by the owner appear after a
        // notify call.
        return orderMenuList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }
}
