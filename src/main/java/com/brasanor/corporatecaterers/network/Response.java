/*
 * Generic envelope that Gson fills from a JSON object with code, dataObject and status keys, where
 * T is the payload type.
 */
package com.brasanor.corporatecaterers.network;

import com.google.gson.annotations.SerializedName;

public class Response<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("dataObject")
    private T dataObject;

    @SerializedName("status")
    private String status;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The message accessors read and write the status field, so they expose the JSON status key.
     */
    public String getMessage() {
        return status;
    }

    public void setMessage(String message) {
        this.status = message;
    }

    public T getDataObject() {
        return dataObject;
    }

    public void setDataObject(T data) {
        this.dataObject = data;
    }

}
