/*
 * Shows a list of Order objects in a RecyclerView, with one item_my_order row per order.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder, which looks up its text views
 * once and handles taps; onBindViewHolder fills those views from the order at the given position.
 * Taps on the view-menu and reorder labels go to an OnMyOrderListener, and taps elsewhere on the
 * row go to an OnItemClickListener, each with the adapter position. The adapter keeps the caller's
 * list object, so the owner adds orders to that same list and then notifies the adapter.
 */
package com.brasanor.corporatecaterers.order.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.interfaces.OnItemClickListener;
import com.brasanor.corporatecaterers.model.Order;
import com.brasanor.corporatecaterers.util.Validation;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    private static final String TAG = MyOrderAdapter.class.getCanonicalName();

    /**
     * Holds one row's text views so that binding needs no view lookups, and also serves as the
     * click handler for the row and its two labels. As an inner class it reads the adapter's
     * listener fields when a tap happens, so listeners set after rows exist still take effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvOrderName = null;
        public TextView tvInvoiceId = null;

        public TextView tvAddress = null;
        public TextView tvDateTime = null;

        public TextView tvViewMenu = null;
        public TextView tvReOrder = null;

        public ViewHolder(View v) {
            super(v);
            tvOrderName = (TextView) v.findViewById(R.id.tvOrderName);
            tvInvoiceId = (TextView) v.findViewById(R.id.tvInvoiceId);
            tvAddress = (TextView) v.findViewById(R.id.tvAddress);
            tvDateTime = (TextView) v.findViewById(R.id.tvDateTime);
            tvViewMenu = (TextView) v.findViewById(R.id.tvViewMenu);
            // The same handler serves the row and both labels; onClick tells them apart by view
            // id.
            tvViewMenu.setOnClickListener(this);
            tvReOrder = (TextView) v.findViewById(R.id.tvReOrder);
            tvReOrder.setOnClickListener(this);
            // Taps on the row outside the two labels fall to the default branch.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row whose data is pending an update has no position (NO_POSITION) and its taps
            // are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.tvViewMenu:
                    // Both listeners are optional; with none set the click is ignored.
                    if (onMyOrderListener != null)
                        onMyOrderListener.onViewMenuClicked(v, getAdapterPosition());
                    break;
                case R.id.tvReOrder:
                    if (onMyOrderListener != null)
                        onMyOrderListener.onReOrderClicked(v, getAdapterPosition());
                    break;
                default:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; receives taps on the row body.
     */
    private OnItemClickListener mOnItemClickListener = null;
    private Context mContext = null;
    /**
     * The caller's list, not a copy; positions from binding and clicks index into it, so it must
     * not be null.
     */
    private List<Order> orderList = null;
    /**
     * Null until setOnMyOrderListener is called; receives taps on the two labels.
     */
    private OnMyOrderListener onMyOrderListener = null;

    public MyOrderAdapter(Context pContext, List<Order> pMyList) {
        mContext = pContext;
        orderList = pMyList;
    }

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyOrderAdapter.ViewHolder holder, int position) {
        // Each field is set on every bind, empty when the order has no value, so a recycled row
        // keeps nothing of an earlier order.
        Order order = orderList.get(position);
        if (!Validation.isEmptyOrNull(order.getContactCompanyName())) {
            holder.tvOrderName.setText(order.getContactCompanyName());
        } else {
            holder.tvOrderName.setText("");
        }
        // Invoice numbers of zero or below leave the field empty; concatenating with "" turns the
        // long into text, e.g. 1042 becomes "1042".
        if (order.getInvoiceNumber() > 0) {
            holder.tvInvoiceId.setText("" + order.getInvoiceNumber());
        } else {
            holder.tvInvoiceId.setText("");
        }
        if (!Validation.isEmptyOrNull(order.getAddress())) {
            holder.tvAddress.setText(order.getAddress());
        } else {
            holder.tvAddress.setText("");
        }
        if (!Validation.isEmptyOrNull(order.getDeliveryDateTime())) {
            holder.tvDateTime.setText(order.getDeliveryDateTime());
        } else {
            holder.tvDateTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so rows added by the owner show after a notify
        // call.
        return orderList.size();
    }

    public void setOnItemClickListener(OnItemClickListener pOnItemClickListener) {
        mOnItemClickListener = pOnItemClickListener;
    }

    public OnMyOrderListener getOnMyOrderListener() {
        return onMyOrderListener;
    }

    public void setOnMyOrderListener(OnMyOrderListener onMyOrderListener) {
        this.onMyOrderListener = onMyOrderListener;
    }

    /**
     * Callbacks for the two labels of a row. The position is the adapter position at tap time and
     * indexes the list given to the constructor.
     */
    public interface OnMyOrderListener {
        void onViewMenuClicked(View view, int position);

        void onReOrderClicked(View view, int position);
    }
}
