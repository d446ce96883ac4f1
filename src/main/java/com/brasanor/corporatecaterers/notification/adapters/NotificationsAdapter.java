/*
 * Binds each Notification to an item_notification row, showing a readable type title, the message,
 * and bold text when the notification is unread. The adapter holds the caller's list rather than a
 * copy, so its item count and rows follow whatever that list contains. Whoever changes the list
 * must call a notify method for the rows to refresh. The context is used only to look up the type
 * titles.
 */
package com.brasanor.corporatecaterers.notification.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.R;
import com.brasanor.corporatecaterers.model.Notification;
import com.brasanor.corporatecaterers.util.Constants;

import java.util.List;

/**
 * Lists the customer's notifications, reading directly from the caller's list. Unread ones are
 * shown in bold.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Looks up the two TextViews once per inflated row, so binding a recycled row does not search
     * the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvNotificationType = null;
        public TextView tvNotificationMessage = null;

        public ViewHolder(View v) {
            super(v);
            tvNotificationType = (TextView) v.findViewById(R.id.tvNotificationType);
            tvNotificationMessage = (TextView) v.findViewById(R.id.tvNotificationMessage);
        }
    }

    private Context mContext = null;
    /**
     * The list is shared, not copied: the owning fragment appends and clears it directly.
     */
    private List<Notification> notificationList = null;

    public NotificationsAdapter(Context pContext, List<Notification> pNotificationList) {
        mContext = pContext;
        notificationList = pNotificationList;
    }

    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // provides its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
        Notification notification = notificationList.get(position);
        holder.tvNotificationType.setText(getTypeText(notification.getNotificationType()));
        holder.tvNotificationMessage.setText(notification.getNotificationMessage());
        // Set on every bind in both directions, because a recycled holder keeps its previous
        // style; a read row reusing an unread row's holder would otherwise stay bold.
        holder.tvNotificationMessage.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Readable title of a notification type; an unknown type is shown as it comes.
     */
    private String getTypeText(String type) {
        // The constant is on the left, so a null type does not throw. A null type falls through
        // and is returned as null, which setText shows as empty text.
        if (Constants.NOTIFICATION_TYPE_DELIVERED.equals(type)) {
            return mContext.getString(R.string.notification_type_delivered);
        } else if (Constants.NOTIFICATION_TYPE_OUTFORDELIVERY.equals(type)) {
            return mContext.getString(R.string.notification_type_out_for_delivery);
        } else if (Constants.NOTIFICATION_TYPE_ORDERCONFIRMATION.equals(type)) {
            return mContext.getString(R.string.notification_type_order_confirmation);
        } else if (Constants.NOTIFICATION_TYPE_NEWORDER.equals(type)) {
            return mContext.getString(R.string.notification_type_new_order);
        }
        // For example, a type matching none of the four constants appears as its raw string.
        return type;
    }
}
