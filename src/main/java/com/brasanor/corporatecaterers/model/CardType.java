package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of payment card.
 */
public class CardType {

    @SerializedName("Text")
    private String text = "";

    public String getText() {
        return text;
    }
}
