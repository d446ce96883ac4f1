/*
 * Shows a list of month strings in a RecyclerView, one item_month row per string, and reports
 * taps. The list passed to the constructor is kept by reference, must not be null and is read on
 * every bind and count. Each ViewHolder is its row's click listener and forwards the adapter
 * position at tap time to the OnItemClickListener, if one is set.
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

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {
	// MonthAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvMonth;

		public ViewHolder(View v) {
			super(v);

			tvMonth = (TextView) v.findViewById(R.id.tvMonth);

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
	private static final String TAG = MonthAdapter.class.getCanonicalName();

	private Context mContext = null;

	/**
	 * Null until setOnItemClickListener is called; taps before then are dropped.
	 */
	private OnItemClickListener mOnItemClickListener;

	
	/*
	 * Variable holds the list of months
	 */
	private List<String> monthList = null;

	// MonthAdapter Constructor
	public MonthAdapter(Context pContext, List<String> pMonthList) {
		mContext = pContext;
		monthList = pMonthList;
	}

	// Inflate item layout
	@Override
	public MonthAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_month, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String month = monthList.get(position);
		// Besides the null check, the string must pass Validation.isEmptyOrNull; otherwise the
		// TextView keeps whatever text a reused row already showed.
		if (month != null && !Validation.isEmptyOrNull(month)) {
			holder.tvMonth.setText(month);
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		// Taken from the shared list each time, so the caller must notify the adapter after
		// changing that list.
		return monthList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}


}
