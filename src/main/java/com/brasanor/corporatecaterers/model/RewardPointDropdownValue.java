package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One choice of reward points to redeem. Value holds the number of points as text.
 */
public class RewardPointDropdownValue {

    @SerializedName("Text")
    private String text = "";

    @SerializedName("Value")
    private String value = "";

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
