/*
 * Holds the billing details that Gson reads from server JSON under the annotated keys; the class
 * exposes only getters. Gson builds it through the implicit no-argument constructor. A key missing
 * from the JSON therefore leaves its field at the initial empty string, while a key sent as JSON
 * null sets the field to null.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Billing details of a customer or of an order.
 */
public class BillingInfo {

    /**
     * The annotations fix the JSON keys, so renaming a field does not change which value it
     * receives.
     */
    @SerializedName("BillingEmail")
    private String billingEmail = "";

    @SerializedName("BillingCompanyName")
    private String billingCompanyName = "";

    @SerializedName("BillingPrimaryPhone")
    private String billingPrimaryPhone = "";

    @SerializedName("BillingSecondaryPhone")
    private String billingSecondaryPhone = "";

    @SerializedName("BillingContactName")
    private String billingContactName = "";

    @SerializedName("BillingAddress")
    private String billingAddress = "";

    @SerializedName("BillingSuite")
    private String billingSuite = "";

    @SerializedName("BillingCity")
    private String billingCity = "";

    @SerializedName("BillingState")
    private String billingState = "";

    /**
     * Kept as text, so any leading zeros in the value sent are preserved.
     */
    @SerializedName("BillingZip")
    private String billingZip = "";

    public String getBillingEmail() {
        return billingEmail;
    }

    public String getBillingCompanyName() {
        return billingCompanyName;
    }

    public String getBillingPrimaryPhone() {
        return billingPrimaryPhone;
    }

    public String getBillingSecondaryPhone() {
        return billingSecondaryPhone;
    }

    public String getBillingContactName() {
        return billingContactName;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingSuite() {
        return billingSuite;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingZip() {
        return billingZip;
    }
}
