/*
 * Shows cart items in a RecyclerView, each with an image, name, price, quantity field and remove
 * icon. Binding loads the image with Glide and labels the quantity field as guests or quantity
 * from the price text. For items whose quantity is not zero, it checks a newly typed quantity
 * against the item's minimum when the keyboard's Done action is pressed. Valid quantities and
 * remove taps go to the host through OnMyCartListener, and other row taps go through
 * OnItemClickListener. remove deletes a row from the shared list and animates its removal.
 */
package com.brasanor.corporatecaterers.cart.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.response.CartItemDetail;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class MyCartAdapter extends RecyclerView.Adapter<MyCartAdapter.ViewHolder> {
    private static final String TAG = MyCartAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<CartItemDetail> cartItemDetailList = null;
    private OnItemClickListener mOnItemClickListener;
    private OnMyCartListener onMyCartListener;

    public MyCartAdapter(Context pContext, List<CartItemDetail> cartItemDetailList) {
        mContext = pContext;
        this.cartItemDetailList = cartItemDetailList;
    }

    /**
     * The index arrives as a long and is cast to int so that List.remove(int) deletes by position;
     * passing the long itself would box it and call remove(Object) instead. An index outside the
     * list leaves the list unchanged.
     */
    public void remove(long position) {
        if (position >= 0 && position < this.cartItemDetailList.size()) {
            this.cartItemDetailList.remove((int) position);
        }
        notifyItemRemoved((int) position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvProductName;
        public ImageView imgMyCart;
        public TextView tvPrice;
        public TextView tvQuantity;
        public ImageView imgClose;
        public EditText etQuantity;

        public ViewHolder(View v) {
            super(v);
            tvProductName = (TextView) v.findViewById(R.id.tvProductName);
            imgMyCart = (ImageView) v.findViewById(R.id.imgMyCart);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            tvQuantity = (TextView) v.findViewById(R.id.tvQuantity);
            etQuantity = (EditText) v.findViewById(R.id.etQuantity);
            imgClose = (ImageView) v.findViewById(R.id.imgClose);
            imgClose.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The remove icon and the row root share this handler, so the view id picks the
            // callback: the icon goes to onDeleteClick, and any other view goes to onItemClick.
            switch (v.getId()) {
                case R.id.imgClose:
                    if (onMyCartListener != null) {
                        onMyCartListener.onDeleteClick(v, getAdapterPosition());
                    }
                    break;
                default:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CartItemDetail cartItemDetail = cartItemDetailList.get(position);
        if (!Validation.isEmptyOrNull(cartItemDetail.getImage()))
            Glide.with(mContext).load(cartItemDetail.getImage()).into(holder.imgMyCart);
        if (!Validation.isEmptyOrNull(cartItemDetail.getName()))
            holder.tvProductName.setText(cartItemDetail.getName());
        if (!Validation.isEmptyOrNull(cartItemDetail.getPrice())) {
            holder.tvPrice.setText(cartItemDetail.getPrice());
            // Only these two spellings are checked, so a price text containing the word in any
            // other case is labelled Quantity.
            if (cartItemDetail.getPrice().contains("Guest") || cartItemDetail.getPrice().contains("guest")) {
                holder.tvQuantity.setText("Guests:");
            } else {
                holder.tvQuantity.setText("Quantity:");
            }
        }

        // With a quantity of 0, the field is left empty, with no Done listener.
        if (cartItemDetail.getQuantity() != 0) {
            holder.etQuantity.setText(cartItemDetail.getQuantity() + "");
            holder.etQuantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Any other editor action skips validation and falls through to return false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String quantity = holder.etQuantity.getText().toString().trim();
                        // Example with a minimum of 10: an empty field shows the must_not_be_empty
                        // toast, "8" shows the not-less-than message followed by " 10", and "12"
                        // is passed on to the host as the string "12".
                        if (quantity.equals("")) {
                            Validation.showToastMsg(mContext, mContext.getString(R.string.must_not_be_empty));
                        } else if (Integer.parseInt(quantity) < cartItemDetailList.get(position).getMinimumQuatityCanOrder())
                            Validation.showToastMsg(mContext, mContext.getString(R.string.quantity_must_not_be_less_than) + " " + cartItemDetailList.get(position).getMinimumQuatityCanOrder());
                        else {
                            if (onMyCartListener != null) {
                                onMyCartListener.onQuantityEntered(v, position, holder.etQuantity.getText().toString().trim());
                            }
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling of Done still runs.
                    return false;
                }
            });
        } else {
            // Both the text and the listener are cleared because holders are recycled; otherwise a
            // zero-quantity row could show, and act on, the previous item's quantity.
            holder.etQuantity.setText("");
            holder.etQuantity.setOnEditorActionListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return cartItemDetailList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    public OnMyCartListener getOnMyCartListener() {
        return onMyCartListener;
    }

    public void setOnMyCartListener(OnMyCartListener onMyCartListener) {
        this.onMyCartListener = onMyCartListener;
    }

    /**
     * Implemented by the host screen. onQuantityEntered receives the trimmed text that passed the
     * minimum check, and onDeleteClick receives the adapter position of the row whose remove icon
     * was tapped.
     */
    public interface OnMyCartListener {
        void onQuantityEntered(View view, int position, String quatity);

        void onDeleteClick(View view, int position);
    }
}
