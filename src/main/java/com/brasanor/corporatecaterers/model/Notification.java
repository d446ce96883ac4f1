/*
 * Gson model for one notification, mapping its read flag, message, type and related order id from
 * the annotated JSON keys, with defaults when a key is absent.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class of parsing notification json.
 */

public class Notification {


    @SerializedName("IsRead")
    private boolean isRead = false;


    @SerializedName("NotificationMessage")
    private String notificationMessage = "";

    @SerializedName("NotificationType")
    private String notificationType = "";


    /**
     * Stays 0 when the notification carries no order id.
     */
    @SerializedName("OrderId")
    private long orderId = 0 ;

    /**
     * The accessors are named isRead and setRead, but parsing goes by the IsRead key, not by these
     * names.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
