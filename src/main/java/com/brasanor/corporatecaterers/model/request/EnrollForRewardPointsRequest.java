/*
 * Carries a customer's enrollment for reward points as a JSON request body: a redeem type plus the
 * contact name and mailing address. Callers fill it through the setters, and Gson writes each
 * field under its annotated key. Unset fields are sent as 0 or an empty string.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 */
public class EnrollForRewardPointsRequest {

    @SerializedName("CustomerId")
    private long customerId = 0;

    /**
     * A free string: this class accepts any value and sends it unchanged.
     */
    @SerializedName("RedeemType")
    private String redeemType = "";

    @SerializedName("ContactName")
    private String contactName = "";

    @SerializedName("Address")
    private String address = "";

    @SerializedName("SuiteNumber")
    private String suiteNumber = "";

    @SerializedName("City")
    private String city = "";

    @SerializedName("State")
    private String state = "";

    @SerializedName("Zip")
    private String zip = "";

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSuiteNumber(String suiteNumber) {
        this.suiteNumber = suiteNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
