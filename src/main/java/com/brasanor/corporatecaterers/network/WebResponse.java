package com.brasanor.corporatecaterers.network;

import com.google.gson.annotations.SerializedName;

/**
 * Outer object of every server reply: { "response": { "code", "status", "dataObject" } }.
 */
public class WebResponse<T> {

    @SerializedName("response")
    private Response<T> response;

    public Response<T> getResponse() {
        return response;
    }
}
