/*
 * Carries a customer's contact details as a JSON request body keyed by CustomerId rather than by
 * an order. Compared with the order-level contact request, it splits the name into first and last
 * and adds a suite number. Callers fill it through the setters, and Gson writes each field under
 * its annotated key. Unset fields go out as 0 or an empty string. A default Gson drops any String
 * that was set to null.
 */
package com.brasanor.corporatecaterers.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request body written by Gson under the annotated JSON keys.
 */
public class ContactInfoRequest {

    /**
     * Goes out as 0 unless setCustomerId is called; the server receives that value as is.
     */
    @SerializedName("CustomerId")
    private long customerId = 0;

    @SerializedName("FirstName")
    private String firstName = "";

    @SerializedName("LastName")
    private String lastName = "";

    @SerializedName("Email")
    private String email = "";

    @SerializedName("CompanyName")
    private String companyName = "";

    /**
     * Sent under its own key, separate from Address, so a suite given only inside the address text
     * never reaches this field.
     */
    @SerializedName("SuiteNumber")
    private String suiteNumber = "";

    @SerializedName("PrimaryPhone")
    private String primaryPhone = "";

    @SerializedName("SecondaryPhone")
    private String secondaryPhone = "";

    @SerializedName("Address")
    private String address = "";

    @SerializedName("City")
    private String city = "";

    @SerializedName("State")
    private String state = "";

    @SerializedName("Zip")
    private String zip = "";

    @SerializedName("HowDidYouHearAboutUs")
    private String howDidYouHearAboutUs = "";

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setSuiteNumber(String suiteNumber) {
        this.suiteNumber = suiteNumber;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setHowDidYouHearAboutUs(String howDidYouHearAboutUs) {
        this.howDidYouHearAboutUs = howDidYouHearAboutUs;
    }
}
