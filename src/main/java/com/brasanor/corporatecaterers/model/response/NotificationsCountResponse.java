/*
 * Receives a single notification count under the NotificationsCount key, which stays 0 when that
 * key is absent.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;

public class NotificationsCountResponse {

    @SerializedName("NotificationsCount")
    private int notificationsCount = 0;

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }
}
