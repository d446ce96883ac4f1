/*
 * A saved delivery location, read by Gson from the annotated keys. Besides the local selection
 * flag, only the id and name can change after parsing; the address fields are read-only.
 * AddEditLocationInfoRequest writes the same keys plus CustomerId, so its values can be copied
 * from here field by field.
 */
package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery location of the customer. isSelected is only the list's state on this device.
 */
public class LocationInfo {

    /**
     * Stays 0 when the key is missing or null, because Gson keeps a primitive's initial value in
     * both cases.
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

    @SerializedName("State")
    private String state = "";

    @SerializedName("Zip")
    private String zip = "";

    /**
     * Has no annotated key; starts false on every new object.
     */
    private boolean isSelected = false;

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getSuite() {
        return suite;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
