package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a placed order, with its recipes as text.
 */
public class OrderMenu {

    @SerializedName("Name")
    private String name = "";

    @SerializedName("ItemRecipes")
    private String itemRecipes = "";

    public String getName() {
        return name;
    }

    public String getItemRecipes() {
        return itemRecipes;
    }
}
