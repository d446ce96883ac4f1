package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Delivery details of an order. DeliveryDate reads as "M/d/yyyy" and DeliveryTime as
 * "hh:mm a" (or "" when not set).
 */
public class DeliveryInfo {

    @SerializedName("DeliveryDate")
    private String deliveryDate = "";

    @SerializedName("DeliveryTime")
    private String deliveryTime = "";

    @SerializedName("DeliveryTimeWindow")
    private String deliveryTimeWindow = "";

    @SerializedName("Address")
    private String address = "";

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryTimeWindow() {
        return deliveryTimeWindow;
    }

    public String getAddress() {
        return address;
    }
}
