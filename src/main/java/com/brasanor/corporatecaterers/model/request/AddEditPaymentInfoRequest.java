/*
 * Carries a card to add or edit, and Gson writes each field under its annotated key; the class has
 * only setters. A setter left uncalled leaves 0, false or an empty string, and that default is
 * still sent. With Gson's default settings, a null string field is left out.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 * CustomerPaymentInfoId 0 adds a new card.
 */
public class AddEditPaymentInfoRequest {

    @SerializedName("CustomerId")
    private long customerId = 0;

    /**
     * To edit a card, set the id that PaymentInfo reads from the same CustomerPaymentInfoId key.
     */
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

    /**
     * Passed on as text with no parsing; PaymentInfo reads this key back as a month name and year.
     */
    @SerializedName("ExpiryDate")
    private String expiryDate = "";

    @SerializedName("SecurityCode")
    private String securityCode = "";

    @SerializedName("IsDefaultCard")
    private boolean isDefaultCard = false;

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerPaymentInfoId(long customerPaymentInfoId) {
        this.customerPaymentInfoId = customerPaymentInfoId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setIsDefaultCard(boolean isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }
}
