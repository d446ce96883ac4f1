/*
 * Carries a delivery location to the server, and Gson writes each field under its annotated key.
 * Fields start at 0 or an empty string, so a setter left uncalled still sends that default. With
 * Gson's default settings, a field set to null is left out of the JSON.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys. LocationId 0 adds a new location.
 */
public class AddEditLocationInfoRequest {

    @SerializedName("CustomerId")
    private long customerId = 0;

    /**
     * To edit a location, set the saved location's id here, the value LocationInfo reads from the
     * same LocationId key.
     */
    @SerializedName("LocationId")
    private long locationId = 0;

    @SerializedName("Name")
    private String name = "";

    @SerializedName("ContactName")
    private String contactName = "";

    @SerializedName("Phone")
    private String phone = "";

    @SerializedName("Address")
    private String address = "";

    @SerializedName("Suite")
    private String suite = "";

    @SerializedName("City")
    private String city = "";

    /**
     * Sent as whatever text the caller passes; State offers both a full name and initials.
     */
    @SerializedName("State")
    private String state = "";

    @SerializedName("Zip")
    private String zip = "";

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSuite(String suite) {
        this.suite = suite;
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
