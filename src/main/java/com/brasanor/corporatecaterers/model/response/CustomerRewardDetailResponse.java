/*
 * Receives a customer's reward-point details from the server: whether points are active, the
 * balance, the redeem types, a terms link, contact details and a list of states. Gson fills the
 * fields by their annotated JSON keys, and absent keys keep the initial values, which leaves
 * contactInfo null.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.State;

import java.util.ArrayList;
import java.util.List;

public class CustomerRewardDetailResponse {

    @SerializedName("IsActiveRewardPoints")
    private boolean isActiveRewardPoints = false;

    /**
     * Whole points held as an int, and it reads 0 both when the key is absent and when the server
     * sends 0, so the two cases look the same.
     */
    @SerializedName("Balance")
    private int balance =0;

    @SerializedName("RedeemType")
    private List<String> redeemType = new ArrayList<>();

    @SerializedName("TermsConditionURL")
    private String termsConditionURL = "";

    /**
     * Has no initializer, unlike the lists, so it is null when the key is absent.
     */
    @SerializedName("ContactInfo")
    private ContactInfo contactInfo;

    @SerializedName("States")
    private List<State> states = new ArrayList<>();

    public boolean isActiveRewardPoints() {
        return isActiveRewardPoints;
    }

    public void setActiveRewardPoints(boolean activeRewardPoints) {
        isActiveRewardPoints = activeRewardPoints;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * Returns the live list, so callers that change it change this object.
     */
    public List<String> getRedeemType() {
        return redeemType;
    }

    public void setRedeemType(List<String> redeemType) {
        this.redeemType = redeemType;
    }

    public String getTermsConditionURL() {
        return termsConditionURL;
    }

    public void setTermsConditionURL(String termsConditionURL) {
        this.termsConditionURL = termsConditionURL;
    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public List<State> getStates() {
        return states;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }
}
