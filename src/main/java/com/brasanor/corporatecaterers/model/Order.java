/*
 * Gson model for one entry of the order list: order and invoice numbers, franchise, address,
 * contact company and delivery time. Each is read from its annotated JSON key and left at 0 or an
 * empty string when the key is absent, and the accessors only read and write the fields.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for parsing My Order json.
 */

public class Order {

    @SerializedName("OrderId")
    private long orderId = 0;

    /**
     * Held as a long, so the JSON value must be a whole number; Gson rejects a fractional or
     * non-numeric value.
     */
    @SerializedName("InvoiceNumber")
    private long invoiceNumber = 0;

    @SerializedName("FranchiseName")
    private String franchiseName = "";


    @SerializedName("Address")
    private String address = "";

    @SerializedName("ContactCompanyName")
    private String contactCompanyName = "";

    /**
     * Kept as the server's text; no date parsing or formatting happens here.
     */
    @SerializedName("DeliveryDateTime")
    private String deliveryDateTime = "";

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(long invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getFranchiseName() {
        return franchiseName;
    }

    public void setFranchiseName(String franchiseName) {
        this.franchiseName = franchiseName;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getContactCompanyName() {
        return contactCompanyName;
    }

    public void setContactCompanyName(String contactCompanyName) {
        this.contactCompanyName = contactCompanyName;
    }

}
