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

/**
 * Shows year strings as tappable rows. The listener receives the view and the position at tap
 * time.
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> {
	// YearAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvYear;

		public ViewHolder(View v) {
			super(v);

			tvYear = (TextView) v.findViewById(R.id.tvYear);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				// The position may be RecyclerView.NO_POSITION if the tap lands while a layout
				// update is pending.
				mOnItemClickListener.onItemClick(v, getAdapterPosition());
			}
		}
	}

	// Member objects and values
	private static final String TAG = YearAdapter.class.getCanonicalName();

	private Context mContext = null;

	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of years
	 */
	private List<String> yearList = null;

	// YearAdapter Constructor
	public YearAdapter(Context pContext, List<String> pYearList) {
		mContext = pContext;
		// pYearList is stored by reference and must not be null.
		yearList = pYearList;
	}

	// Inflate item layout
	@Override
	public YearAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_year, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String year = yearList.get(position);
		// Null or empty strings set nothing, so the row keeps its earlier text.
		if (year != null && !Validation.isEmptyOrNull(year)) {
			holder.tvYear.setText(year);
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		return yearList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

}
