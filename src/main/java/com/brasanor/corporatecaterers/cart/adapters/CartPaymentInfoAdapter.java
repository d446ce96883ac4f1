/*
 * Lists saved payment cards in a RecyclerView and highlights the chosen one. Binding highlights a
 * row when its selected flag is set or, if cardNumber has been given, when the card's number
 * matches it. It also records that row's index in selectedPosition, which setSelection clears
 * later. Taps on a row are passed with the adapter position to the registered OnItemClickListener.
 */
package com.brasanor.corporatecaterers.cart.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class CartPaymentInfoAdapter extends RecyclerView.Adapter<CartPaymentInfoAdapter.ViewHolder> {
    private static final String TAG = CartPaymentInfoAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<PaymentInfo> paymentInfoList = null;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Card number to preselect; while it is empty, matching by number is off and only the selected
     * flags decide the highlight.
     */
    private String cardNumber = "";
    private int selectedPosition = 0;

    public CartPaymentInfoAdapter(Context pContext, List<PaymentInfo> pPaymentInfoList) {
        mContext = pContext;
        paymentInfoList = pPaymentInfoList;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_payment_info, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentInfo paymentInfo = paymentInfoList.get(position);

        if (paymentInfo != null) {
            if (!Validation.isEmptyOrNull(paymentInfo.getCardType())) {

                // The placeholder row whose card type equals the add_new_card string shows only
                // that text. Other rows show the type followed by the holder's first and last name
                // in parentheses, as in "Visa (first last)".
                if (paymentInfo.getCardType().equals(mContext.getString(R.string.add_new_card))) {
                    holder.tvPaymentInfo.setText(paymentInfo.getCardType());
                } else {
                    holder.tvPaymentInfo.setText(paymentInfo.getCardType() + " (" + paymentInfo.getFirstName() + " " + paymentInfo.getLastName() + ")");
                }
            }

            // && binds tighter than ||, so this reads isSelected() || (number set && numbers
            // equal); the empty check keeps an unset cardNumber from matching a card whose number
            // is also empty.
            if (paymentInfo.isSelected() || !getCardNumber().isEmpty() && paymentInfo.getCardNumber().equals(getCardNumber())) {
                selectedPosition = position;
                holder.rlPaymentItem.setBackgroundResource(R.drawable.background_selector);
            } else {
                holder.rlPaymentItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }

    }

    @Override
    public int getItemCount() {
        return paymentInfoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout rlPaymentItem;
        public TextView tvPaymentInfo;
        public ImageButton ibDelete;

        public ViewHolder(View v) {
            super(v);
            rlPaymentItem = (RelativeLayout) v.findViewById(R.id.rlPaymentItem);
            ibDelete = (ImageButton) v.findViewById(R.id.ibDelete);
            ibDelete.setVisibility(View.GONE);
            ibDelete.setOnClickListener(this);
            tvPaymentInfo = (TextView) v.findViewById(R.id.tvPaymentInfo);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibDelete:
                    break;
                default:
                    break;
            }

            // getAdapterPosition gives the row's current index in the adapter at the moment of the
            // tap.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Does nothing on a null or empty list. Otherwise it moves the selected flag from the last
     * highlighted index to position and rebinds every row.
     */
    public void setSelection(int position) {
        if (paymentInfoList != null && !paymentInfoList.isEmpty()) {
            paymentInfoList.get(selectedPosition).setSelected(false);
            paymentInfoList.get(position).setSelected(true);
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
