/*
 * Holds a customer's or an order's contact details, read by Gson from the annotated JSON keys;
 * every field has only a getter. A single Name and a separate FirstName and LastName are each read
 * from their own key, and no member joins or splits them. A missing key leaves an empty string,
 * and a key sent as JSON null leaves null.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Contact details of a customer or of an order.
 */
public class ContactInfo {

    @SerializedName("Name")
    private String name = "";

    @SerializedName("FirstName")
    private String firstName = "";

    @SerializedName("LastName")
    private String lastName = "";

    @SerializedName("Email")
    private String email = "";

    @SerializedName("CompanyName")
    private String companyName = "";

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

    /**
     * A single string holding whatever value the server sends for this key; HowDidYouHearAboutUs
     * offers both a Value and a Text form.
     */
    @SerializedName("HowDidYouHearAboutUs")
    private String howDidYouHearAboutUs = "";

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSuiteNumber() {
        return suiteNumber;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public String getSecondaryPhone() {
        return secondaryPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getHowDidYouHearAboutUs() {
        return howDidYouHearAboutUs;
    }
}
