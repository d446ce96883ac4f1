/*
 * Gson fills this list with the cards still saved after a delete. It starts empty, so a reply
 * without the key yields an empty list, not null.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards left after a delete.
 */
public class DeletePaymentInfoResponse {

    @SerializedName("PaymentInfo")
    private List<PaymentInfo> paymentInfo = new ArrayList<>();

    public List<PaymentInfo> getPaymentInfo() {
        return paymentInfo;
    }
}
