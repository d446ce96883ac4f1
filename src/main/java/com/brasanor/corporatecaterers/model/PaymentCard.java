/*
 * The card that pays an order, read by Gson from the annotated keys into read-only strings.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Card chosen to pay an order.
 */
public class PaymentCard {

    /**
     * Kept exactly as the string sent; no masking or check happens in this class.
     */
    @SerializedName("CardNumber")
    private String cardNumber = "";

    @SerializedName("CardFirstName")
    private String cardFirstName = "";

    @SerializedName("CardLastName")
    private String cardLastName = "";

    /**
     * Plain text here, not a CardType object.
     */
    @SerializedName("CardType")
    private String cardType = "";

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardFirstName() {
        return cardFirstName;
    }

    public String getCardLastName() {
        return cardLastName;
    }

    public String getCardType() {
        return cardType;
    }
}
