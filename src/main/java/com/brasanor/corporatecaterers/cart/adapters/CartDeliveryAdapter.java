/*
 * Feeds a RecyclerView with delivery locations and tracks which one is highlighted. A row is
 * highlighted if its own selected flag is set or its location id equals deliveryLocationId, and
 * binding such a row records its index in selectedPostion. setSelection uses that index to clear
 * the old flag, sets the new one and redraws every row. Row taps go to the registered
 * OnItemClickListener with the tapped position. The list given to the constructor is kept by
 * reference, so its flags are changed in place.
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
import com.brasanor.corporatecaterers.model.LocationInfo;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class CartDeliveryAdapter extends RecyclerView.Adapter<CartDeliveryAdapter.ViewHolder> {
    private static final String TAG = CartDeliveryAdapter.class.getCanonicalName();
    private Context mContext = null;
    private List<LocationInfo> locationInfoList = null;
    /**
     * Index of the last highlighted row; both binding and setSelection update it, and setSelection
     * clears the flag at this index first.
     */
    private int selectedPostion = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Id of the location to highlight regardless of the flags; while it stays at its default of 0,
     * only a location whose id is 0 matches it.
     */
    private long deliveryLocationId = 0;

    public CartDeliveryAdapter(Context pContext, List<LocationInfo> locationInfo) {
        mContext = pContext;
        locationInfoList = locationInfo;
    }

    public long getDeliveryLocationId() {
        return deliveryLocationId;
    }

    public void setDeliveryLocationId(long deliveryLocationId) {
        this.deliveryLocationId = deliveryLocationId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvLocationName;
        public TextView tvLocationAddress;
        private ImageButton ibAdd;
        private RelativeLayout llListItemView;

        public ViewHolder(View v) {
            super(v);
            llListItemView = (RelativeLayout) v.findViewById(R.id.llListItemView);
            tvLocationName = (TextView) v.findViewById(R.id.tvLocationName);
            tvLocationAddress = (TextView) v.findViewById(R.id.tvLocationAddress);
            ibAdd = (ImageButton) v.findViewById(R.id.ibAdd);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a listener has been registered.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(v, getPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LocationInfo locationInfo = locationInfoList.get(position);
        if (locationInfo != null) {
            if (!Validation.isEmptyOrNull(locationInfo.getName())) {
                holder.tvLocationName.setText(locationInfo.getName());
                // Only the row whose name equals the add_new_location string shows the add button;
                // it is hidden on named rows because holders are reused across positions.
                if (locationInfo.getName().equals(mContext.getString(R.string.add_new_location))) {
                    holder.ibAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.ibAdd.setVisibility(View.GONE);
                }
            }

            if (!Validation.isEmptyOrNull(locationInfo.getAddress())) {
                holder.tvLocationAddress.setVisibility(View.VISIBLE);
                // Example: address "10 Elm Rd", city "Springfield", state "IL" and zip "62701"
                // show as two lines, "10 Elm Rd" then "Springfield, IL 62701".
                holder.tvLocationAddress.setText(locationInfo.getAddress() + "\n" + locationInfo.getCity() + ", " + locationInfo.getState() + " " + locationInfo.getZip());
            } else {
                holder.tvLocationAddress.setVisibility(View.GONE);
            }

            if (locationInfo.isSelected() || locationInfo.getLocationId() == getDeliveryLocationId()) {
                holder.llListItemView.setBackgroundResource(R.drawable.background_selector);
                selectedPostion = position;
            } else {
                holder.llListItemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }


        }
    }

    @Override
    public int getItemCount() {
        return locationInfoList.size();
    }

    /**
     * Expects both selectedPostion and position to be valid indexes. notifyDataSetChanged rebinds
     * all rows, so the old row loses its highlight and the new one gains it.
     */
    public void setSelection(int position) {
        locationInfoList.get(selectedPostion).setIsSelected(false);
        locationInfoList.get(position).setIsSelected(true);
        selectedPostion = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        this.mOnItemClickListener = pOnItemClickListener;
    }
}
