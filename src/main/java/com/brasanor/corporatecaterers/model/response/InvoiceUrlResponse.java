/*
 * Receives one invoice URL from the JSON key URL, left empty when absent.
 */
package com.brasanor.corporatecaterers.model.response;

import com.google.gson.annotations.SerializedName;

public class InvoiceUrlResponse {

    @SerializedName("URL")
    private String url = "";


    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
