/*
 * Gson reads the customer's contact record, billing record, and two choice lists (states and
 * how-did-you-hear answers) from one reply. The lists start empty, so a missing key leaves an
 * empty list. The two records have no initializer and stay null when the reply lacks them.
 */
package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.BillingInfo;
import com.brasanor.corporatecaterers.model.ContactInfo;
import com.brasanor.corporatecaterers.model.HowDidYouHearAboutUs;
import com.brasanor.corporatecaterers.model.State;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact and billing details of the customer, with the choices their forms offer.
 */
public class ContactBillingInfoResponse {

    /**
     * Null when the reply has no ContactInfo key, so callers must check before reading it; the
     * same holds for billingInfo.
     */
    @SerializedName("ContactInfo")
    private ContactInfo contactInfo;

    @SerializedName("BillingInfo")
    private BillingInfo billingInfo;

    @SerializedName("States")
    private List<State> states = new ArrayList<>();

    @SerializedName("HowDidYouHearAboutUs")
    private List<HowDidYouHearAboutUs> howDidYouHearAboutUs = new ArrayList<>();

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public List<State> getStates() {
        return states;
    }

    public List<HowDidYouHearAboutUs> getHowDidYouHearAboutUs() {
        return howDidYouHearAboutUs;
    }
}
