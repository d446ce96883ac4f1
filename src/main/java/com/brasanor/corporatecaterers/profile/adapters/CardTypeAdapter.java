/*
 * Shows a list of CardType entries in a RecyclerView, one item_card_type row each holding the
 * entry's text, and reports row taps. The caller's list is kept by reference, so it must be
 * non-null, and the RecyclerView must be notified after the list changes before the rows match it.
 * Each ViewHolder is its row's click listener and passes the tap to whichever OnItemClickListener
 * was last set, with the adapter position read at tap time.
 */
package com.brasanor.corporatecaterers.profile.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class CardTypeAdapter extends
		RecyclerView.Adapter<CardTypeAdapter.ViewHolder> {
	// CardTypeAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvCardType;

		public ViewHolder(View v) {
			super(v);

			tvCardType = (TextView) v.findViewById(R.id.tvCardType);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	// Member objects and values
	private static final String TAG = CardTypeAdapter.class.getCanonicalName();

	private Context mContext = null;

	/**
	 * Stays null until setOnItemClickListener is called; while it is null, row taps do nothing.
	 */
	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of card types
	 */
	private List<CardType> cardTypeList = null;

	// CardTypeAdapter Constructor
	public CardTypeAdapter(Context pContext, List<CardType> pCardTypeList) {
		mContext = pContext;
		cardTypeList = pCardTypeList;
	}

	// Inflate item layout
	@Override
	public CardTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_card_type, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		CardType cardType = cardTypeList.get(position);
		// A null entry, or text that Validation.isEmptyOrNull rejects, leaves the row's TextView
		// untouched, so a reused row keeps the text it was last given.
		if (cardType != null && !Validation.isEmptyOrNull(cardType.getText())) {
			holder.tvCardType.setText(cardType.getText());
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		// The list's size is read on every call, so a null list throws NullPointerException here.
		return cardTypeList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

}
