/*
 * Shows redeem-type strings in a RecyclerView, one item_redeem_type row per string, and reports
 * which row was tapped. The caller's list is stored as given, not copied, and every bind and count
 * reads it, so it must be non-null. A change to it needs a notify call on the adapter before it
 * shows. Each ViewHolder listens on its row and passes the tap and the position at tap time to the
 * current OnItemClickListener.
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
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class RedeemTypesAdapter extends
		RecyclerView.Adapter<RedeemTypesAdapter.ViewHolder> {
	// RedeemTypesAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvRedeemType;

		public ViewHolder(View v) {
			super(v);

			tvRedeemType = (TextView) v.findViewById(R.id.tvRedeemType);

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
	private static final String TAG = RedeemTypesAdapter.class
			.getCanonicalName();

	private Context mContext = null;

	/**
	 * While this is null, which it is until setOnItemClickListener runs, row taps are ignored.
	 */
	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of redeem types
	 */
	private List<String> redeemTypesList;

	// RedeemTypesAdapter Constructor
	public RedeemTypesAdapter(Context pContext, List<String> predeemTypesList) {
		mContext = pContext;
		redeemTypesList = predeemTypesList;
	}

	// Inflate item layout
	@Override
	public RedeemTypesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_redeem_type, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String redeemType = redeemTypesList.get(position);
		// The null case is left to Validation.isEmptyOrNull alone; when it rejects the string, the
		// row's text is not changed.
		if (!Validation.isEmptyOrNull(redeemType)) {
			holder.tvRedeemType.setText(redeemType);
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		// Reads the size of the shared list on each call; a null list throws NullPointerException
		// here.
		return redeemTypesList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

}
