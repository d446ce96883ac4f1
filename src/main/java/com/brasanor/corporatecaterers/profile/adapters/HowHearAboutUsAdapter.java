/*
 * Lists HowDidYouHearAboutUs options in a RecyclerView, one item_how_hear_about_us row per option
 * showing its text, and reports which row was tapped. The adapter keeps the caller's list by
 * reference rather than copying it. Every size and item lookup goes straight to that list, so the
 * list must not be null, and changes to it need a RecyclerView notify call before they show. Each
 * ViewHolder registers itself on its row and forwards a tap to the current OnItemClickListener
 * along with the adapter position at tap time.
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
import com.brasanor.corporatecaterers.model.HowDidYouHearAboutUs;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class HowHearAboutUsAdapter extends
		RecyclerView.Adapter<HowHearAboutUsAdapter.ViewHolder> {
	// HowHearAboutUsAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvHowHear;

		public ViewHolder(View v) {
			super(v);

			tvHowHear = (TextView) v.findViewById(R.id.tvHowHear);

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
	private static final String TAG = HowHearAboutUsAdapter.class
			.getCanonicalName();

	private Context mContext = null;

	/**
	 * Set only through setOnItemClickListener; while it is null, the holders' onClick does
	 * nothing.
	 */
	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of "how did you hear about us" options
	 */
	private List<HowDidYouHearAboutUs> howDidYouHearAboutUsList = null;

	// HowHearAboutUsAdapter Constructor
	public HowHearAboutUsAdapter(Context pContext,
			List<HowDidYouHearAboutUs> phowDidYouHearAboutUsList) {
		mContext = pContext;
		howDidYouHearAboutUsList = phowDidYouHearAboutUsList;
	}

	// Inflate item layout
	@Override
	public HowHearAboutUsAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_how_hear_about_us, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		HowDidYouHearAboutUs howDidYouHearAboutUs = howDidYouHearAboutUsList
				.get(position);
		// The text is set only for a non-null option whose text Validation.isEmptyOrNull accepts;
		// otherwise the recycled TextView keeps its earlier text.
		if (howDidYouHearAboutUs != null
				&& !Validation.isEmptyOrNull(howDidYouHearAboutUs.getText())) {
			holder.tvHowHear.setText(howDidYouHearAboutUs.getText());
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		// The size is taken from the shared list each time, so items added to or removed from it
		// by the caller change the count RecyclerView sees.
		return howDidYouHearAboutUsList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

}
