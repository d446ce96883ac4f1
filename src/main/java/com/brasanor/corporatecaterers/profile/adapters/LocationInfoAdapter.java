/*
 * Shows saved profile locations in a RecyclerView, one item_profile_location row each, with the
 * name and an address built from its parts. A row whose name equals the add_new_location string
 * acts as an add entry: its add button is shown and its delete button hidden. Taps are split by
 * view id, so the delete button goes to OnProfileLocationInfoListener and any other tap goes to
 * OnItemClickListener. The list is held by reference and must be non-null, and mContext is used to
 * look up the add_new_location string during binding.
 */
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
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class LocationInfoAdapter extends
		RecyclerView.Adapter<LocationInfoAdapter.ViewHolder> {
	// LocationInfoAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvLocationName, tvLocationAddress;
		public ImageButton ibDelete;
		public ImageButton ibAdd;

		public ViewHolder(View v) {
			super(v);

			tvLocationName = (TextView) v.findViewById(R.id.tvLocationName);
			tvLocationAddress = (TextView) v
					.findViewById(R.id.tvLocationAddress);
			// The delete button gets this holder as its own listener so that onClick can tell it
			// apart by id; ibAdd gets no listener here.
			ibDelete = (ImageButton) v.findViewById(R.id.ibDelete);
			ibDelete.setOnClickListener(this);
			ibAdd = (ImageButton) v.findViewById(R.id.ibAdd);
			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Delete taps go to the location listener and every other tap goes to the item click
			// listener. Both get the position at tap time; a row whose data is pending an update
			// has none (RecyclerView.NO_POSITION) and its taps are ignored.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			switch (v.getId()) {
			case R.id.ibDelete:
				if (onProfileLocationInfoListener != null) {
					onProfileLocationInfoListener.onDeleteClick(v,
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

	// LocationInfoAdapter callback interface

	public interface OnProfileLocationInfoListener {

		/**
		 * The view passed is the tapped delete button, not the whole row, together with the row's
		 * adapter position.
		 */
		public void onDeleteClick(View view, int position);

	}

	// Member objects and values
	private static final String TAG = LocationInfoAdapter.class
			.getCanonicalName();

	private Context mContext = null;

	/**
	 * Receives every tap that is not on the delete button; left null until setOnItemClickListener
	 * is called, so those taps are ignored until then.
	 */
	private OnItemClickListener mOnItemClickListener;

	
	/*
	 * Member object and its getter setter
	 */
	private OnProfileLocationInfoListener onProfileLocationInfoListener;

	/*
	 * Variable holds the list of locations
	 */
	private List<LocationInfo> LocationInfoList = null;

	// LocationInfoAdapter Constructor
	public LocationInfoAdapter(Context pContext,
			List<LocationInfo> pLocationInfoList) {
		mContext = pContext;
		LocationInfoList = pLocationInfoList;
	}

	// Inflate item layout
	@Override
	public LocationInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_profile_location, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LocationInfo locationInfo = LocationInfoList.get(position);
		if (locationInfo != null) {
			if (!Validation.isEmptyOrNull(locationInfo.getName())) {
				holder.tvLocationName.setText(locationInfo.getName());
				// The name is compared with the add_new_location string resource to pick the
				// button shown. If the name is empty, neither branch runs and both buttons keep
				// the visibility a reused row last had.
				if (locationInfo.getName().equals(
						mContext.getString(R.string.add_new_location))) {
					holder.ibDelete.setVisibility(View.GONE);
					holder.ibAdd.setVisibility(View.VISIBLE);
				} else {
					holder.ibDelete.setVisibility(View.VISIBLE);
					holder.ibAdd.setVisibility(View.GONE);
				}
			}
			// Each non-empty part is appended with its own separator: the address, then the city
			// after a line break, then a comma and the state, then a space and the zip. For
			// example, "12 Main St", "Springfield", "IL" and "62701" give "12 Main St", a line
			// break, then "Springfield, IL 62701".
			String address = "";
			if (!Validation.isEmptyOrNull(locationInfo.getAddress())) {
				address = locationInfo.getAddress();
			}
			if (!Validation.isEmptyOrNull(locationInfo.getCity())) {
				address = address + "\n" + locationInfo.getCity();
			}

			if (!Validation.isEmptyOrNull(locationInfo.getState())) {
				address = address + ", " + locationInfo.getState();
			}
			if (!Validation.isEmptyOrNull(locationInfo.getZip())) {
				address = address + " " + locationInfo.getZip();
			}

			// The view is shown again whenever there is text, because a reused row may have been
			// hidden for an earlier item that had no address parts.
			if (!Validation.isEmptyOrNull(address)) {
				holder.tvLocationAddress.setVisibility(View.VISIBLE);
				holder.tvLocationAddress.setText(address);
			} else {
				holder.tvLocationAddress.setVisibility(View.GONE);
			}
		}
	}

	// Return item count
	@Override
	public int getItemCount() {
		// The count comes from the shared list on each call, so a null list throws here.
		return LocationInfoList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

	public OnProfileLocationInfoListener getOnProfileLocationInfoListener() {
		return onProfileLocationInfoListener;
	}

	public void setOnProfileLocationInfoListener(
			final OnProfileLocationInfoListener onProfileLocationInfoListener) {
		this.onProfileLocationInfoListener = onProfileLocationInfoListener;
	}

}
