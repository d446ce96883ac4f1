package com.brasanor.corporatecaterers.profile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

/**
 * Lists saved payment methods as "card type (first last)" rows, each with its own delete button.
 */
public class PaymentInfoAdapter extends
		RecyclerView.Adapter<PaymentInfoAdapter.ViewHolder> {
	// PaymentInfoAdapter callback interface

	public interface OnProfilePaymentInfoListener {

		public void onDeleteClick(View view, int position);

	}

	// PaymentInfoAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvPaymentInfo;
		public ImageButton ibDelete;

		public ViewHolder(View v) {
			super(v);
			ibDelete = (ImageButton) v.findViewById(R.id.ibDelete);
			// The delete button and the row both use this holder as listener, and onClick
			// separates them by view id.
			ibDelete.setOnClickListener(this);
			tvPaymentInfo = (TextView) v.findViewById(R.id.tvPaymentInfo);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Delete taps go to OnProfilePaymentInfoListener and row taps go to the item click
			// listener. The position is read at tap time; a row whose data is pending an update
			// has none (RecyclerView.NO_POSITION) and its taps are ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			switch (v.getId()) {
			case R.id.ibDelete:
				if (onProfilePaymentInfoListener != null) {
					onProfilePaymentInfoListener.onDeleteClick(v,
							getAdapterPosition());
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

	// Member objects and values
	private static final String TAG = PaymentInfoAdapter.class
			.getCanonicalName();

	private Context mContext = null;

	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of payment infos
	 */
	private List<PaymentInfo> paymentInfoList = null;
	
	/*
	 * Member object and its getter setter
	 */
	private OnProfilePaymentInfoListener onProfilePaymentInfoListener;

	// PaymentInfoAdapter Constructor
	public PaymentInfoAdapter(Context pContext,
			List<PaymentInfo> pPaymentInfoList) {
		mContext = pContext;
		// The list is held by reference and must not be null.
		paymentInfoList = pPaymentInfoList;
	}

	// Inflate item layout
	@Override
	public PaymentInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_profile_payment_info, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		PaymentInfo paymentInfo = paymentInfoList.get(position);
		// Only the card type is checked here. An item without one leaves the row text unchanged.
		if (paymentInfo != null
				&& !Validation.isEmptyOrNull(paymentInfo.getCardType())) {

			// Example: card type "Visa", first name "First" and last name "Last" give "Visa (First
			// Last)". A null name part is printed as "null" by string concatenation.
			holder.tvPaymentInfo.setText(paymentInfo.getCardType()
					+ " ("
					+ paymentInfo.getFirstName()
					+ " " + paymentInfo.getLastName()
					+ ")");
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		return paymentInfoList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

	public OnProfilePaymentInfoListener getOnProfilePaymentInfoListener() {
		return onProfilePaymentInfoListener;
	}

	public void setOnProfilePaymentInfoListener(
			final OnProfilePaymentInfoListener onProfilePaymentInfoListener) {
		this.onProfilePaymentInfoListener = onProfilePaymentInfoListener;
	}

}
