/*
 * Gson reads the card-type choices and the saved cards from one reply. Both lists start empty, so
 * a missing key gives an empty list. The getters return the lists themselves, not copies.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.CardType;
import com.brasanor.corporatecaterers.model.PaymentInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved cards of the customer and the card types to choose from.
 */
public class PaymentInfoResponse {

    @SerializedName("CardTypes")
    private List<CardType> cardTypes = new ArrayList<>();

    @SerializedName("PaymentInfo")
    private List<PaymentInfo> paymentInfo = new ArrayList<>();

    public List<CardType> getCardTypes() {
        return cardTypes;
    }

    public List<PaymentInfo> getPaymentInfo() {
        return paymentInfo;
    }
}
