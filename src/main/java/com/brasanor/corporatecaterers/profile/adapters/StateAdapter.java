/*
 * Lists State entries in a RecyclerView, one item_state row per state, showing only each state's
 * initials, and reports row taps. The caller's list is held by reference, must be non-null, and is
 * read on every bind and count. Each ViewHolder listens on its own row and forwards the tap and
 * the adapter position at tap time to the OnItemClickListener, when one is set.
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
import com.brasanor.corporatecaterers.model.State;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.ViewHolder> {
	// StateAdapter ViewHolder class
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView tvState;

		public ViewHolder(View v) {
			super(v);

			tvState = (TextView) v.findViewById(R.id.tvState);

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
	private static final String TAG = StateAdapter.class.getCanonicalName();

	private Context mContext = null;

	/**
	 * Null until setOnItemClickListener is called; until then, onClick does nothing.
	 */
	private OnItemClickListener mOnItemClickListener;

	/*
	 * Variable holds the list of states
	 */
	private List<State> stateList = null;

	// StateAdapter Constructor
	public StateAdapter(Context pContext, List<State> pStateList) {
		mContext = pContext;
		stateList = pStateList;
	}

	// Inflate item layout
	@Override
	public StateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_state, parent, false);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	// Set the data to views
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		State state = stateList.get(position);
		// Only the initials are displayed. A null state or initials that Validation.isEmptyOrNull
		// rejects leave the reused TextView showing its previous text.
		if (state != null && !Validation.isEmptyOrNull(state.getInitials())) {
			holder.tvState.setText(state.getInitials());
		}

	}

	// Return item count
	@Override
	public int getItemCount() {
		// The count is read from the shared list each time, so the caller must notify the adapter
		// after changing it.
		return stateList.size();
	}

	// Set on item click listeners
	public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mOnItemClickListener = mItemClickListener;
	}

}
