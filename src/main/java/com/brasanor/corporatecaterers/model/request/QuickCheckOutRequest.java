package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 * QuickCheckoutOrderId names the earlier order to copy from.
 */
public class QuickCheckOutRequest {

    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("Comments")
    private String comments = "";

    @SerializedName("QuickCheckoutOrderId")
    private long quickCheckoutOrderId = 0;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setQuickCheckoutOrderId(long quickCheckoutOrderId) {
        this.quickCheckoutOrderId = quickCheckoutOrderId;
    }
}
