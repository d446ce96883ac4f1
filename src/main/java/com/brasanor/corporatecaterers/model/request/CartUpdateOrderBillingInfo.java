/*
 * Carries billing details for one order rather than for a customer: it is keyed by OrderId, and
 * Gson writes each field under its annotated key. Unlike BillingInfoRequest, it has no
 * BillingSuite key, so a suite held in BillingInfo has no setter to go to here. Defaults are 0 and
 * empty strings, and they are sent unless changed. With Gson's default settings, a null string is
 * left out.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 */
public class CartUpdateOrderBillingInfo {

    /**
     * Stays 0 until setOrderId is called; nothing here checks that a real order id was set.
     */
    @SerializedName("OrderId")
    private long orderId = 0;

    /**
     * Contact name comes first here, unlike in the other billing classes. Gson writes by key, so
     * field order does not change which value goes where.
     */
    @SerializedName("BillingContactName")
    private String billingContactName = "";

    @SerializedName("BillingEmail")
    private String billingEmail = "";

    @SerializedName("BillingCompanyName")
    private String billingCompanyName = "";

    @SerializedName("BillingPrimaryPhone")
    private String billingPrimaryPhone = "";

    @SerializedName("BillingSecondaryPhone")
    private String billingSecondaryPhone = "";

    @SerializedName("BillingAddress")
    private String billingAddress = "";

    @SerializedName("BillingCity")
    private String billingCity = "";

    @SerializedName("BillingState")
    private String billingState = "";

    @SerializedName("BillingZip")
    private String billingZip = "";

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setBillingContactName(String billingContactName) {
        this.billingContactName = billingContactName;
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

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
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
