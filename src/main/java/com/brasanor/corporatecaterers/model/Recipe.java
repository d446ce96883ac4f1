package com.brasanor.corporatecaterers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A recipe that can replace a recipe of a package.
 */
public class Recipe extends PackageRecipe {

    @SerializedName("Description")
    private String description = "";

    public String getDescription() {
        return description;
    }
}
