/*
 * Carries a customer's billing details to the server, and Gson writes each field under its
 * annotated key. It uses the same ten billing keys that BillingInfo reads, plus CustomerId. Values
 * can therefore be copied one by one from each BillingInfo getter to the matching setter. Every
 * field starts empty or 0 and is sent with that value unless a setter changes it. With Gson's
 * default settings, a null string is left out.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 */
public class BillingInfoRequest {

    /**
     * Identifies the customer whose billing details these are; it stays 0 until setCustomerId is
     * called.
     */
    @SerializedName("CustomerId")
    private long customerId = 0;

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

    /**
     * BillingSuite is present here but not in CartUpdateOrderBillingInfo.
     */
    @SerializedName("BillingSuite")
    private String billingSuite = "";

    @SerializedName("BillingCity")
    private String billingCity = "";

    @SerializedName("BillingState")
    private String billingState = "";

    @SerializedName("BillingZip")
    private String billingZip = "";

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setBillingEmail(String billingEmail) {
        this.billingEmail = billingEmail;
    }

    public void setBillingCompanyName(String billingCompanyName) {
        this.billingCompanyName = billingCompanyName;
    }

    public void setBillingPrimaryPhone(String billingPrimaryPhone) {
        this.billingPrimaryPhone = billingPrimaryPhone;
    }

    public void setBillingSecondaryPhone(String billingSecondaryPhone) {
        this.billingSecondaryPhone = billingSecondaryPhone;
    }

    public void setBillingContactName(String billingContactName) {
        this.billingContactName = billingContactName;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingSuite(String billingSuite) {
        this.billingSuite = billingSuite;
    }

    public void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
    }

    public void setBillingState(String billingState) {
        this.billingState = billingState;
    }

    public void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
    }
}
