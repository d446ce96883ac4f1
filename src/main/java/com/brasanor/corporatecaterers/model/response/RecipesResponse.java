package com.brasanor.corporatecaterers.model.response;

import com.brasanor.corporatecaterers.model.Recipe;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipes that can replace a recipe of a package.
 */
public class RecipesResponse {

    @SerializedName("Recipes")
    private List<Recipe> recipes = new ArrayList<>();

    public List<Recipe> getRecipes() {
        return recipes;
    }
}
