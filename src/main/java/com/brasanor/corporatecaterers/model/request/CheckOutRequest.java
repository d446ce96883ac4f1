package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 */
public class CheckOutRequest {

    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("Comments")
    private String comments = "";

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
