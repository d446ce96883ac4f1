/*
 * A saved card, read by Gson from the annotated keys. It carries the full CardNumber and a
 * MaskCardNumber as two separate strings, and each is returned as read. Only the card type and the
 * local selection flag can change after parsing.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved payment card of the customer. ExpiryDate reads as "MonthName yyyy".
 * selected is only the list's state on this device.
 */
public class PaymentInfo {

    @SerializedName("CustomerPaymentInfoId")
    private long customerPaymentInfoId = 0;

    @SerializedName("CardType")
    private String cardType = "";

    @SerializedName("FirstName")
    private String firstName = "";

    @SerializedName("LastName")
    private String lastName = "";

    @SerializedName("CardNumber")
    private String cardNumber = "";

    @SerializedName("MaskCardNumber")
    private String maskCardNumber = "";

    @SerializedName("ExpiryDate")
    private String expiryDate = "";

    @SerializedName("SecurityCode")
    private String securityCode = "";

    /**
     * Read as a JSON boolean; an absent or null value leaves false.
     */
    @SerializedName("IsDefaultCard")
    private boolean isDefaultCard = false;

    /**
     * Has no annotated key; setSelected is the only writer in this class.
     */
    private boolean selected = false;

    public long getCustomerPaymentInfoId() {
        return customerPaymentInfoId;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Overwrites the value Gson read; no other field changes with it.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMaskCardNumber() {
        return maskCardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public boolean getIsDefaultCard() {
        return isDefaultCard;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
