/*
 * Holds one page of notifications. NotificationsFragment treats an empty list as the end of
 * paging, and a reply missing the key also counts as empty.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the customer's notifications.
 */
public class NotificationsResponse {

    @SerializedName("Notifications")
    private List<Notification> notifications = new ArrayList<>();

    public List<Notification> getNotifications() {
        return notifications;
    }
}
