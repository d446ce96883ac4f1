/*
 * Holds the body of a request that changes an order's gratuity, payment method, payment card and
 * reward points to redeem, with Gson writing each field under the JSON key in its annotation.
 * Callers fill it through the setters before serializing. Gson omits null fields by default, but
 * every initial value here is non-null, so a field left unset is still sent with its initial
 * value.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

public class UpdateOrderPaymentInfoRequest {

    /**
     * Stays 0 unless setOrderId is called, and 0 is then sent as is.
     */
    @SerializedName("OrderId")
    private long orderId = 0;

    @SerializedName("GratuityAmount")
    private int gratuityAmount = 0;

    /**
     * Setting null here makes Gson leave the key out by default, whereas the empty-string default
     * is sent.
     */
    @SerializedName("GratuityUnit")
    private String gratuityUnit = "";

    @SerializedName("PaymentMethod")
    private String paymentMethod = "";

    @SerializedName("PaymentCardId")
    private long paymentCardId = 0;

    /**
     * Sent as 0 unless setRedeemRewardPoints is called.
     */
    @SerializedName("RedeemRewardPoints")
    private int redeemRewardPoints = 0;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(int gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public String getGratuityUnit() {
        return gratuityUnit;
    }

    public void setGratuityUnit(String gratuityUnit) {
        this.gratuityUnit = gratuityUnit;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public long getPaymentCardId() {
        return paymentCardId;
    }

    public void setPaymentCardId(long paymentCardId) {
        this.paymentCardId = paymentCardId;
    }

    public int getRedeemRewardPoints() {
        return redeemRewardPoints;
    }

    public void setRedeemRewardPoints(int redeemRewardPoints) {
        this.redeemRewardPoints = redeemRewardPoints;
    }
}
