package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A missing URL key leaves the empty string, not null.
 */
public class InvoiceUrlResponse {

    @SerializedName("URL")
    private String uRL = "";


    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }
}
