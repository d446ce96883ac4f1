package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 * DeliveryDate goes as "M/d/yyyy" and DeliveryTime as "hh:mm a".
 */
public class UpdateOrderDeliveryInfoRequest {

    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("DeliveryDate")
    private String deliveryDate = "";

    @SerializedName("DeliveryTime")
    private String deliveryTime = "";

    @SerializedName("DeliveryLocationId")
    private long deliveryLocationId = 0;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryLocationId(long deliveryLocationId) {
        this.deliveryLocationId = deliveryLocationId;
    }
}
