package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One answer to the "how did you hear about us" question.
 */
public class HowDidYouHearAboutUs {

    @SerializedName("Value")
    private String value = "";

    @SerializedName("Text")
    private String text = "";

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
