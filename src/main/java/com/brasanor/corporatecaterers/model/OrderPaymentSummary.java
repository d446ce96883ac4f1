/*
 * Order amounts read by Gson from the annotated keys and kept as the server's display strings, so
 * no arithmetic is done here.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Amounts of an order, formatted for display by the server.
 */
public class OrderPaymentSummary {

    @SerializedName("SubTotal")
    private String subTotal = "";

    @SerializedName("DeliveryFee")
    private String deliveryFee = "";

    @SerializedName("Gratuity")
    private String gratuity = "";

    /**
     * The only numeric field. Gson must find a whole number here, and a fraction makes the parse
     * fail; an absent or null value leaves 0.
     */
    @SerializedName("RewardPoints")
    private int rewardPoints = 0;

    @SerializedName("Tax")
    private String tax = "";

    @SerializedName("GrandTotal")
    private String grandTotal = "";

    public String getSubTotal() {
        return subTotal;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getGratuity() {
        return gratuity;
    }

    public int getRewardPoints() {
        return rewardPoints;
    }

    public String getTax() {
        return tax;
    }

    public String getGrandTotal() {
        return grandTotal;
    }
}
